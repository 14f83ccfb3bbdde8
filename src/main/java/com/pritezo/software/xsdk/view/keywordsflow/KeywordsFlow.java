package com.pritezo.software.xsdk.view.keywordsflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritezo.software.xsdk.data.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Keyword cloud: the fed words are shown as TextViews at random places, one word per horizontal
 * band, and fly in with an animation. The text size (0 small, 1 medium, 2 large) is stored in
 * Cache.
 */
public class KeywordsFlow extends FrameLayout {
	/** Words come out of the centre of the view. */
	public static final int ANIMATION_IN = 1;
	/** Words shrink in from outside the view. */
	public static final int ANIMATION_OUT = 2;
	/** The most words shown (and queued) at once. */
	public static final int MAX = 10;

	private static final String KEY_TEXT_SIZE = "keywords_flow_text_size";
	private static final int[] TEXT_SIZES = {14, 17, 20};
	private static final int[] COLORS = {0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00,
			0xFF8E24AA, 0xFF00897B, 0xFF6D4C41, 0xFF3949AB};

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private OnClickListener itemClickListener;
	/** Animation type waiting for the first layout, 0 for none. */
	private int pendingAnimType;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** Set on each word's TextView. */
	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/** Queues a word; returns false when MAX words are queued already. */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		return keywords.add(keyword);
	}

	/** Removes the shown words and the queued ones. */
	public void clear() {
		removeAllViews();
		keywords.clear();
	}

	/** Shows the queued words with the given animation, once the view has a size. */
	public void go2Show(int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingAnimType = animType;
			return;
		}
		pendingAnimType = 0;
		show(animType);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingAnimType != 0 && getWidth() > 0 && getHeight() > 0) {
			final int animType = pendingAnimType;
			pendingAnimType = 0;
			post(new Runnable() {
				@Override
				public void run() {
					show(animType);
				}
			});
		}
	}

	private void show(int animType) {
		removeAllViews();
		int width = getWidth(), height = getHeight();
		int count = keywords.size();
		if (count == 0) {
			return;
		}
		// Each word gets its own band, the bands in random order.
		List<Integer> bands = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			bands.add(i);
		}
		Collections.shuffle(bands, random);
		int bandHeight = height / count;
		int baseSize = TEXT_SIZES[getTextSize()];
		for (int i = 0; i < count; i++) {
			TextView word = new TextView(getContext());
			word.setText(keywords.get(i));
			word.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize + random.nextInt(5));
			word.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			word.setGravity(Gravity.CENTER);
			word.setSingleLine(true);
			word.setShadowLayer(1, 1, 1, Color.LTGRAY);
			word.setOnClickListener(itemClickListener);
			word.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int w = Math.min(word.getMeasuredWidth(), width);
			int h = word.getMeasuredHeight();
			int x = random.nextInt(width - w + 1);
			int y = bands.get(i) * bandHeight + Math.max(0, (bandHeight - h) / 2);
			LayoutParams params = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.leftMargin = x;
			params.topMargin = Math.min(y, Math.max(0, height - h));
			addView(word, params);
			word.startAnimation(animation(animType, x + w / 2 - width / 2, y + h / 2 - height / 2));
		}
	}

	/** dx, dy: the word's centre relative to the view's centre. */
	private AnimationSet animation(int animType, int dx, int dy) {
		AnimationSet set = new AnimationSet(true);
		if (animType == ANIMATION_IN) {
			set.addAnimation(new TranslateAnimation(-dx, 0, -dy, 0));
			set.addAnimation(new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		} else {
			set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
			set.addAnimation(new ScaleAnimation(2, 1, 2, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		}
		set.addAnimation(new AlphaAnimation(0, 1));
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(duration);
		return set;
	}

	/** The stored text size: 0 small, 1 medium (default), 2 large. */
	public static int getTextSize() {
		return Cache.read_int(KEY_TEXT_SIZE, 1);
	}

	public static void setTextSize(int size) {
		Cache.write_int(KEY_TEXT_SIZE, size);
	}
}
