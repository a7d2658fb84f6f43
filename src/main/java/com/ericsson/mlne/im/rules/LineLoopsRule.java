package com.ericsson.mlne.im.rules;

/**
 * Controls the Line loops behavior. Enabled only if
 * the interface is actual and no other loops are setup
 */
public class LineLoopsRule extends LoopsRule {

	/**
	 * Bit 0 of LineLoopsPossible; enabled only while LocalLoop and ConnectionLoop are both off.
	 */
	@Override
	public String getDestinationAttributeName() {
		return "LineLoop";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"LocalLoop", "ConnectionLoop"};
	}

	@Override
	public String getXORAttributeName() {
		return "LocalLoop";
	}

	@Override
	public int getDestAttributeBitIndex() {
		return 0;
	}
}
