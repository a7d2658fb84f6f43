package no.dravivio.client.gui;

/**
 * Label showing its text on several lines (see {@link AxxMultilineLabelUI}).
 */
public class AxxMultilineLabel extends AxxLabel
{
	private static final long serialVersionUID = -7043106962937519616L;

	/** True if the text is wrapped to the width of the label. */
	private boolean wordWrap;

	/**
	 * Creates an empty label, broken only at line breaks.
	 */
	public AxxMultilineLabel()
	{
		this(null, false);
	}

	/**
	 * Creates an empty label.
	 * @param wordWrap true to wrap the text to the width of the label
	 */
	public AxxMultilineLabel(boolean wordWrap)
	{
		this(null, wordWrap);
	}

	/**
	 * Creates a label broken only at line breaks.
	 * @param text the text or translation key
	 */
	public AxxMultilineLabel(String text)
	{
		this(text, false);
	}

	/**
	 * Creates a label.
	 * @param text the text or translation key
	 * @param wordWrap true to wrap the text to the width of the label
	 */
	public AxxMultilineLabel(String text, boolean wordWrap)
	{
		super(text);
		// The JLabel constructor already set a UI while wordWrap was still false. The UI is
		// therefore set again below with the real setting.
		this.wordWrap = wordWrap;
		setVerticalAlignment(TOP);
		updateUI();
	}

	/**
	 * Keeps the multi-line UI when the look and feel changes.
	 */
	public void updateUI()
	{
		// A new UI object each time, so the current wrap setting goes with it.
		setUI(new AxxMultilineLabelUI(wordWrap));
	}
}
