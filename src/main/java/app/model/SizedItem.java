/*
 * Pairs a name with a width and height, turning the integer sizes into strings, so 300 becomes
 * "300".
 */
package app.model;

public class SizedItem {

    public String name;

    public String height;

    public String width;

    public SizedItem(String name, int width, int height) {

        this.name = name;
        this.height = String.valueOf(height);
        this.width = String.valueOf(width);
    }
}
