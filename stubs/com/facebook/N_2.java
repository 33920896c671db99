/* Stand-in for the Facebook SDK's profile tracker: only a field's type, nothing calls it. */
package com.facebook;

public class N_2 {
}
