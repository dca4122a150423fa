/*
 * Holds one text field, exposed read-only through getValue.
 */
package my.common.network;

public class TextHolder {
	
	private String text;
	
	public String getValue() {
		return text;
	}
}
