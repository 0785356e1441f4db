/*
 * Draws a TabLayout indicator that stretches while moving between tabs. Its b override gives the
 * left and right edges different sine easing curves of the animation fraction.
 */
package app.ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

public class TabIndicatorAnimator extends a_2 {

   /**
    * Maps 0 to 0 and 1 to 1; at 0.5 it gives about 0.293.
    */
   public static float easeInSine(@FloatRange(from = 0.0, to = 1.0) float input) {
      return (float) (1 - Math.cos((input * Math.PI) / 2));
   }

   // The edge moving towards the target eases in, the other eases out, so the indicator stretches
   @Override
   public void b(TabLayout tabLayout,
                 View startView,
                 View endView,
                 float animationValue,
                 @NonNull Drawable drawable) {
      RectF startRect = a_2.a(tabLayout, startView);
      RectF endRect = a_2.a(tabLayout, endView);

      float animatedValue;
      float widthLength;

      // Moving right, the left edge takes the slower ease-in value and the right edge the sine
      // value: at 0.5 that is about 0.293 against 0.707. Moving left swaps them.
      if (startRect.left < endRect.left) {
         animatedValue = easeInSine(animationValue);
         widthLength = (float) Math.sin((Math.PI * animationValue) / 2);
      } else {
         animatedValue = (float) Math.sin((Math.PI * animationValue) / 2);
         widthLength = easeInSine(animationValue);
      }

      // The left bound comes from the two left edges with animatedValue, and the right bound from
      // the two right edges with widthLength. Top and bottom keep the drawable's current bounds.
      drawable.setBounds(y.a_2.c((int) startRect.left, (int) endRect.left, animatedValue),
                       drawable.getBounds().top,
                       y.a_2.c((int) startRect.right, (int) endRect.right, widthLength),
                       drawable.getBounds().bottom);
   }
}
