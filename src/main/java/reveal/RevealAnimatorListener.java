/*
 * Forwards animator start events to the callback's a() and end events to its b(), ignoring the
 * Animator argument. Cancel and repeat events keep the adapter's empty defaults.
 */
package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.b_2;

public final class RevealAnimatorListener extends AnimatorListenerAdapter 
{
    public final b_2 callback;
    
    public RevealAnimatorListener(b_2 callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        this.callback.b();
    }
    
    @Override
    public void onAnimationStart(Animator animator) {
        this.callback.a();
    }
}
