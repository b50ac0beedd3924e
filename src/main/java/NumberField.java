import java.awt.TextField;

/**
 * Text field for a whole number.
 */
public class NumberField extends TextField {

    /** The plain style, the only one there is. */
    public static final int DEFAULT_STYLE = 0;

    /**
     * @param text the text shown at first
     * @param columns the width in columns
     * @param style the style of the field, DEFAULT_STYLE
     */
    public NumberField(String text, int columns, int style) {
        // The style is not used; every field looks the same.
        super(text, columns);
    }

    /**
     * @return the number typed in the field, blanks around it ignored
     * @throws NumberFormatException when the field holds no whole number
     */
    public int getIntValue() {
        // " 4 " gives 4; an empty field, "4.5" or a value beyond the int range throws.
        return Integer.parseInt(getText().trim());
    }
}
