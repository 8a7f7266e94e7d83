// Stand-in for Google Play services' OnCompleteListener (the Play services app isn't here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
