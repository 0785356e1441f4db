/*
 * Gives a Chip its outline from the chip's drawable field a. When that field is null, the outline
 * is made fully transparent, so no shadow is drawn from it.
 */
package chip.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider 
{
    public final Chip chip;
    
    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }
    
    @TargetApi(21)
    @Override
    public void getOutline(View view, @NonNull Outline outline) {
        com.google.android.material.chip.a_2 drawable = this.chip.a;
        if (drawable != null) {
            drawable.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
