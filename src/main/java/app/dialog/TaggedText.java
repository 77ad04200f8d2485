/*
 * Mutable text holder paired with an integer tag fixed at construction.
 */
package app.dialog;

public final class TaggedText {
	public String text;				// holds data
	public final int tag;

	public TaggedText(int tag) {
		this.tag = tag;
	}

}
