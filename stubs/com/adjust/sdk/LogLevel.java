/* Stand-in for the Adjust SDK's log levels; the stand-in logs its calls at any level. */
package com.adjust.sdk;

public enum LogLevel {
    SUPPRESS
}
