// Stand-in for Kongzue dialog v2's global settings.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static int style;
}
