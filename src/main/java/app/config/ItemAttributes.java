/*
 * Holds one item's attributes for ConfigParser; the constructor stores no fields.
 */
package app.config;

import java.util.HashMap;

public class ItemAttributes {

    public ItemAttributes(HashMap<String, String> attributes) {
    }

}
