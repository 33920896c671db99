/* Stand-in for the Cocos2d-x script engine's bridge: it prints the script it is handed. */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println("JS: " + value);
    }
}
