package app.util4;

public @interface Gravity {

    /**
     * The default value when gravity is not specified.
     */
    int DEFAULT_X = -1;
    int DEFAULT_y = 1;

    /**
     * Centered on the axis.
     */
    int CENTER = 0;

    /**
     * Toward the left side.
     */
    int LEFT = -1;

    /**
     * Toward the top.
     */
    int TOP = 1;

    /**
     * Toward the right side.
     */
    int RIGHT = 1;


    /**
     * Toward the bottom.
     */
    int BOTTOM = -1;

}
