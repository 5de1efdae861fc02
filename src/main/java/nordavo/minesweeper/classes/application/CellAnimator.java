/*
 * Drives the shrink-then-grow flip of cell images and applies the game-field changes that go with
 * it. revealCell and hideCell store one target image and cell index, update the model at once
 * through updateCell, then start a shrink. When that shrink ends, the callback swaps the drawable,
 * counts the opened cell, checks for a win and plays the matching grow. queueFlagAnimation instead
 * appends to parallel image and index lists, which onAnimationEnd walks with a running counter.
 * animateSlide is a separate static helper that slides and fades a whole view.
 */
package nordavo.minesweeper.classes.application;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import nordavo.minesweeper.R;
import minesweeper.game.GameField;
import minesweeper.ui.DisplayUtils;
import minesweeper.ui.ResultCallback;

import java.util.ArrayList;

/**
 * Flip animation for cells.
 **/
public class CellAnimator implements Animation.AnimationListener
{
    private MainActivity activity;
    /**
     * Target of the latest revealCell or hideCell call. A later call replaces it, so the end
     * callback works on whichever cell was set most recently.
     */
    private ImageView img;
    private Animation shrinkAnim, shrinkFastAnim, growAnim, growFastAnim;
    private int position;
    private GameField field;
    /**
     * Parallel to pos: entry k of each list is the image and cell index of the k-th queued flag
     * animation, read back through index i.
     */
    private ArrayList<ImageView> imgs = new ArrayList<ImageView>();
    private ArrayList<Integer> pos = new ArrayList<Integer>();
    /**
     * Index into imgs and pos for the next flag callback; onAnimationEnd increments it after every
     * shrink that ends.
     */
    private int i = 0;
    /**
     * True selects the fast grow at the end of a flip; hideCell and queueFlagAnimation set it,
     * revealCell clears it.
     */
    private boolean flipped = false;
    private boolean flagging = false;

    public CellAnimator(GameField field, Context context)
    {
        this.field = field;
        activity = (MainActivity) context;
        shrinkAnim = AnimationUtils.loadAnimation(context, R.anim.shrink);
        // Only the two shrink animations get this listener, so onAnimationEnd fires at the
        // midpoint of a flip; the grow animations finish without a callback.
        shrinkAnim.setAnimationListener(this);
        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow);
        shrinkFastAnim = AnimationUtils.loadAnimation(context,R.anim.fast_shrink);
        shrinkFastAnim.setAnimationListener(this);
        growFastAnim = AnimationUtils.loadAnimation(context,R.anim.fast_grow);
    }
    
    public static void animateSlide(View v, boolean up, ResultCallback callback)
    {
        float endY, startY;
        int duration;

        if(up)
        {
            // Sliding up moves from 300dp above the screen bottom to y = 0.
            startY = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(300f);
            endY = 0;
            duration = 400;
        }
        else
        {
            // The down slide reverses the up path, moving from y = 0 to the same point 300dp above
            // the screen bottom.
            endY = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(300f);
            startY = 0;
            duration = 180;
        }

        // Sliding up fades in from 0.2 to full opacity and runs 400 ms; sliding down fades out to
        // 0 and runs 180 ms.
        ObjectAnimator opacity = up?
            ObjectAnimator.ofFloat(v, "alpha", 0.2f, 1f):
            ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        ObjectAnimator slide = ObjectAnimator.ofFloat(v, "y", startY, endY);
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(opacity);
        animatorList.add(slide);

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(duration);
        anim.playTogether(animatorList);
        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // The callback is optional; when one is given, it gets true once both animators
                // finish.
                if(callback != null)
                {
                    callback.onResult(true);
                }
            }
        });
        anim.start();
    }
    
    
	/**
	 * Applies the model side of a click before the flip starts. A hidden unflagged cell is marked
	 * revealed, and a revealed cell that was the last one clicked gets checkAround. A hidden
	 * flagged cell is left unchanged.
	 */
	private void updateCell(int pos)
	{
	    if(!field.isRevealed(pos))
	    {
    		// only cells without a flag get revealed
    		if (!field.isFlagged(pos))
    		{
    			field.markRevealed(pos);
    		}
	    }
		else if(field.isRevealed(pos))
		{
		    // an already revealed cell that was the last one clicked
			if(GameField.lastClickedCell == pos)
			{
				field.checkAround(pos);
			}
		}
	}
	
    void revealCell(ImageView img, int pos)
    {
        this.img = img;
        this.position = pos;
        flipped = false;
        flagging = false;

        // The model is updated before the animation, so isFlagged and the revealed state already
        // reflect this click when the end callback reads them.
        updateCell(pos);

        // starting animation
        img.startAnimation(shrinkAnim);
    }
    
    public void hideCell(ImageView img, int pos)
    {
        this.img = img;
        this.position = pos;
        flipped = true;
        flagging = false;

        updateCell(pos);

        // starting animation
        img.startAnimation(shrinkFastAnim);
    }
	
    public void queueFlagAnimation(ImageView img, int pos)
    {
        // Flag animations do not store img and position; their cell is taken from the queue by
        // index i instead.
        flipped = true;
        flagging = true;

        imgs.add(img);
        this.pos.add(pos);

        img.startAnimation(shrinkFastAnim);
    }
	
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // when flagging was clicked
        if (flagging)
        {
            // Reads the i-th queued entry, so flag callbacks must arrive in the same order in
            // which the flag animations were queued.
            field.showMine(imgs.get(i),pos.get(i));
            imgs.get(i).startAnimation(growFastAnim);
        }

        // when clicked on cells
        else if (field.isFlagged(position) != true)
        {
            field.incrementOpened();

            field.setCellDrawable(img, position);

            // The win check comes after incrementOpened, so the cell just opened is counted.
            if(field.isWon())
            {
                activity.onGameWon();
            }

            // A slow shrink from revealCell is paired with the slow grow; the fast shrinks get the
            // fast grow.
            if (!flipped)
            {
                img.startAnimation(growAnim);
            }
            else
            {
                img.startAnimation(growFastAnim);
            }
        }
        i++;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
