/* Stand-in for the Facebook SDK's callback: onSuccess, onCancel, or a(n_2) the error. */
package com.facebook;

public interface k_2<T> {
    void onSuccess(T result);

    void onCancel();

    void a(n_2 error);
}
