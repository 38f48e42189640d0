// Stand-in for ToastUtils (com.hjq.toast): sees each toast's text first; true stops it
// (stubs/, not the real library).
package com.hjq.toast;

public interface IToastInterceptor {
    boolean intercept(CharSequence text);
}
