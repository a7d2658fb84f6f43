package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

/**
 * Rule for evaluation of the Minimum capacity modulation.
 *
 */
public class MinCapacityModulationRule {
}
