package no.dravivio.mgt;

/**
 * An entry of a bean mapping telling that a {@link MappingTransformer} applies to an attribute.
 * Transformers that need more settings extend it.
 */
public class MappingTransformerEntry {

	/**
	 * Both fields are set only in the constructor and have no setters.
	 */
	private MappingTransformer transformer;
	private String attribute;

	/**
	 * @param transformer the transformer
	 * @param attribute the attribute the entry is for
	 */
	public MappingTransformerEntry(MappingTransformer transformer, String attribute) {
		this.transformer = transformer;
		this.attribute = attribute;
	}

	/**
	 * This is the transformer whose transform takes this entry.
	 */
	public MappingTransformer getTransformer() {
		return transformer;
	}

	/** The attribute the entry is for. */
	public String getAttribute() {
		return attribute;
	}
}
