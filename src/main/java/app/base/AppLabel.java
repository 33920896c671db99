/*
 * Wraps a display string by passing it unchanged to the TextBase constructor.
 */
package app.base;

import common.TextBase;

public class AppLabel extends TextBase {


    public AppLabel(String text) {
        super(text);
    }


}
