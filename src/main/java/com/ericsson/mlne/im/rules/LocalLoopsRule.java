package com.ericsson.mlne.im.rules;

/**
 * Controls the Local loops behavior. Enabled only if
 * the interface is actual and no other loops are setup
 */
public class LocalLoopsRule extends LoopsRule {

	/**
	 * Bit 1 of LineLoopsPossible; enabled only while LineLoop and ConnectionLoop are both off.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"LineLoop", "ConnectionLoop"};
	}

	@Override
	public String getDestinationAttributeName() {
		return "LocalLoop";
	}

	@Override
	public String getXORAttributeName() {
		return "LineLoop";
	}

	@Override
	public int getDestAttributeBitIndex() {
		return 1;
	}
}
