/*
 * Builds an app-ad card as a centred rounded column: icon, a row with the app's name, version and
 * size, a bold title, an action button, and an AdContentView added last. The constructor builds
 * the child views; setAdData then fills them from an AdModel and may be called again. Taps on the
 * card or the icon are reported with the touch position recorded in onInterceptTouchEvent. Taps on
 * the button report that button's own click info. The title text combines the first interaction
 * item's text with a coloured suffix. A pre-draw listener binds the name text once after each
 * attach.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.endingcard.BackgroundFactory;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AnimConfig;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdContentView;
import com.vivo.mobilead.unified.base.view.click.AdClickableContainerView;
import com.vivo.mobilead.unified.base.view.click.ClickAdCardView;
import com.vivo.mobilead.unified.base.view.click.TouchTrackLinearLayout;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * Orientation 0 gives a full-width card with an 18 dp title; orientation 1 gives a 233 dp wide
 * card with a 16 dp title.
 */
public class AdCardView extends LinearLayout {

	/**
	 * Only 0 and 1 change the layout in onLayout; any other value leaves the last width and title
	 * size in place.
	 */
	private int orientation = 0;

	private TouchTrackLinearLayout container;

	private ClickAdCardView iconView;

	private TextView nameView;

	private TextView versionView;

	private TextView sizeView;

	private TextView titleView;

	/**
	 * Replaced by the first interaction item's text in setAdData, and by updateDescription when
	 * the app is installed; the suffix is appended once.
	 */
	private String descriptionText = StringDecoder2.decodeString(new byte[]{}, 63);

	private String suffixText = StringDecoder.decodeString(new byte[]{}, 3);

	private LinearLayout infoLayout;

	private AdClickableContainerView actionButton;

	private AdModel adModel = null;

	private AdClickListener clickListener;

	private AdDialog.AdDialogCallback permissionListener;

	private AdContentView contentView;

	/**
	 * Written on each ACTION_UP that passes through this view. Raw values are screen coordinates;
	 * the others are relative to this view. The click handlers read them to build AdClickInfo.
	 */
	public int touchRawX;
	public int touchRawY;
	public int touchX;
	public int touchY;

	/**
	 * Must be set before setAdData, which is the only place it is passed to AdClickBinder.
	 */
	private int scene;

	/**
	 * Removes itself on the first pre-draw, so the binding runs once per attach, when the name
	 * text that setAdData set is already in place.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			AdTextBinder.bind(getContext(), adModel, nameView, String.valueOf(nameView.getText()),
					actionButton, container);
			return true;
		}
	};

	public AdCardView(@NonNull Context context) {
		this(context, null);
	}

	public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Children are built here and depend on the container existing first; setAdData must follow
	 * before the card shows ad content.
	 */
	public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Added again on every attach, so a view that is detached and reattached binds its text
		// once more.
		getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the listener when the view is detached before it was ever drawn.
		getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super returns the LinearLayout default, so children still receive the event; only the
		// coordinates are recorded here.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			touchRawX = (int) ev.getRawX();
			touchRawY = (int) ev.getRawY();
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs after measuring, so the changed width takes effect on the next measure pass,
		// for example one started by setLayoutOrientation.
		if (container != null && container.getLayoutParams() instanceof LayoutParams) {
			LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
			if (orientation == 0) {
				layoutParams.width = LayoutParams.MATCH_PARENT;
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			} else if (orientation == 1) {
				layoutParams.width = DensityUtils.dip2px(getContext(), 233f);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}
		}
	}

	private void initViews() {
		setId(IdUtils.generateId());
		// Every later child is added to this container, so it must be built before the init
		// methods below run.
		container = new TouchTrackLinearLayout(getContext());
		// result is not used
		DensityUtils.dip2px(getContext(), 199.33333f);
		LayoutParams lp = new LayoutParams(-1, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		container.setLayoutParams(lp);
		container.setOrientation(VERTICAL);
		container.setBackground(BackgroundFactory.createRoundBackground(getContext(), 16f, StringDecoder2.decodeString(new byte[]{}, 59)));
		addView(container);
		// Their order sets the column order: icon, info row, title, then button; contentView is
		// added below the button in setAdData.
		initIconView();
		initInfoViews(getContext());
		initTitleView();
		initActionButton();
		contentView = new AdContentView(getContext());
		// Taps pass only when a listener is set and AdClickChecker allows the model. A failure
		// while building or reporting the click info leaves the last info assigned, or an empty
		// one if creation failed, and the listener is still called with area code 4.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null && AdClickChecker.canClick(adModel)) {
					AdClickInfo adClickInfo = new AdClickInfo();
					try {
						adClickInfo = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, ClickMode.AdEventData.CLICK)
								.setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
						ClickReporter.report(v, adClickInfo);
					} catch (Exception e) {
					}
					clickListener.onAdClick(adModel, adClickInfo, 4);
				}
			}
		});
	}

	private void initIconView() {
		// Second argument is 12 dp converted to pixels; the icon is a 50 dp square, centred, 15 dp
		// below the card top.
		iconView = new ClickAdCardView(getContext(), DensityUtils.dip2px(getContext(), 12f));
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		int size = DensityUtils.dip2px(getContext(), 50);
		LayoutParams lp = new LayoutParams(size, size);
		lp.gravity = Gravity.CENTER;
		lp.topMargin = DensityUtils.dip2px(getContext(), 15f);
		if (container != null) {
			container.addView(iconView, lp);
		}

		// Same handling as the container: same checks, same fallback, same code 4.
		iconView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null && AdClickChecker.canClick(adModel)) {
					AdClickInfo adClickInfo = new AdClickInfo();
					try {
						adClickInfo = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, ClickMode.AdEventData.CLICK)
								.setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
						ClickReporter.report(v, adClickInfo);
					} catch (Exception e) {
					}
					clickListener.onAdClick(adModel, adClickInfo, 4);
				}

			}
		});
	}

	private void initInfoViews(Context context) {
		nameView = new TextView(context);
		versionView = new TextView(context);
		sizeView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

		nameView.setMaxLines(1);
		// Name and version are capped at 5 and 9 ems on one line with an end ellipsis, so long
		// values cannot push the size text off the row.
		nameView.setMaxEms(5);
		nameView.setEllipsize(TextUtils.TruncateAt.END);

		versionView.setMaxLines(1);
		versionView.setMaxEms(9);
		versionView.setEllipsize(TextUtils.TruncateAt.END);

		nameView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 183)));
		versionView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 85)));
		sizeView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 51)));

		LayoutParams lp = new LayoutParams(-2, -2);
		lp.rightMargin = DensityUtils.dip2px(context, 5f);

		LayoutParams lp2 = new LayoutParams(-2, -2);
		lp2.rightMargin = DensityUtils.dip2px(context, 5f);

		infoLayout = new LinearLayout(context);
		// Name and version get a 5 dp right margin from the shared params; the size text sits last
		// with none.
		infoLayout.addView(nameView, lp);
		infoLayout.addView(versionView, lp);
		infoLayout.addView(sizeView);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setGravity(Gravity.CENTER);
		LayoutParams parentlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parentlp.gravity = Gravity.CENTER;
		parentlp.topMargin = DensityUtils.dip2px(getContext(), 10f);
		if (container != null) {
			container.addView(infoLayout, parentlp);
		}
	}

	private void initTitleView() {
		titleView = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.topMargin = DensityUtils.dip2px(getContext(), 10f);
		titleView.setLayoutParams(lp);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(DensityUtils.dip2px(getContext(), 10), 0,
				DensityUtils.dip2px(getContext(), 10), 0);
		// adModel is still null here, so only the suffix and colour spans are applied to the
		// starting text.
		updateDescription();

		// No null check is made on container here, unlike the icon and info methods.
		container.addView(titleView, lp);
	}

	private void initActionButton() {
		actionButton = new AdClickableContainerView(getContext());
		// The button is 41.33 dp tall, with 10 dp above and below and 15 dp on each side.
		int height = DensityUtils.dp2px(getContext(), 41.33f);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		int vSpace = DensityUtils.dip2px(getContext(), 10);
		int hSpace = DensityUtils.dip2px(getContext(), 15);
		lp.topMargin = vSpace;
		lp.leftMargin = hSpace;
		lp.rightMargin = hSpace;
		lp.bottomMargin = vSpace;

		container.addView(actionButton, lp);
		// Unlike the card and icon taps, this skips AdClickChecker. It forwards the button's own
		// click info with code 3, and only when listener, model and info are all non-null.
		actionButton.setOnAWClickListener(new ADWidgetItemClickListener() {
			@Override
			public void onClick(View view, AdClickInfo adClickInfo) {
				if (clickListener != null && adModel != null && adClickInfo != null) {
					clickListener.onAdClick(adModel, adClickInfo, 3);
				}
			}
		});
	}

	/**
	 * adModel must be non-null, since getAnimConfig is called on it before any null check.
	 */
	public void setAdData(AdModel adModel) {
		this.adModel = adModel;
		int padding = DensityUtils.dip2px(getContext(), 15f);

		AnimConfig animConfig = adModel.getAnimConfig();
		// Padding is 15 dp on every side, except the top becomes 0 when the anim config asks for
		// it.
		if (animConfig != null && animConfig.isTopPaddingRemoved()) {
			setPadding(padding, 0, padding, padding);
		} else {
			setPadding(padding, padding, padding, padding);
		}

		if (iconView != null) {
			ImageLoader.getInstance().loadImageWithListener(AdDataUtils.getIconUrl(adModel), new ImageLoadCallback() {
				@Override
				public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
					// Load callbacks are posted to this view's thread before they touch iconView;
					// a null bitmap leaves the old image.
					AdCardView.this.post(new SafeRunnable() {
						@Override
						public void safelyRun() {
							if (bitmap != null) {
								iconView.setImageBitmap(bitmap);
							}
						}
					});
				}

				@Override
				public void onGifLoaded(String imageUrl, byte[] bytes, File saveGifPath) {
					super.onGifLoaded(imageUrl, bytes, saveGifPath);
					AdCardView.this.post(new SafeRunnable() {
						@Override
						public void safelyRun() {
							// The GIF is used if either the bytes or a saved file are present. The
							// round overlay colour is set before the data is given.
							if (bytes != null || saveGifPath != null) {
								iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(StringDecoder.decodeString(new byte[]{}, 162)));
								iconView.setGifData(bytes, saveGifPath);
							}
						}
					});
				}
			});
		}

		// Any exception while filling the info row is swallowed, so those fields may keep text
		// from an earlier call.
		if (AdFeatureUtils.shouldShowAppInfo(adModel)) {
			try {
				AdAppInfo adAppInfo = adModel.getAppInfo();
				if (adAppInfo != null) {
					nameView.setText(adAppInfo.getName());
					versionView.setText(StringDecoder.decodeString(new byte[]{}, 69) + adAppInfo.getVersionName());
					// The size is divided by 1024 with whole-number division before the unit text
					// is appended, for example 5,242,880 gives 5120.
					sizeView.setText(adAppInfo.getSize() / 1024L + StringDecoder2.decodeString(new byte[]{}, 58));
				}
			} catch (Exception e) {

			}

		}

		actionButton.setText(adModel);
		// Uses the scene value as it is at this moment; a later setScene does not rebind the
		// button.
		AdClickBinder.bind(getContext(), scene, adModel, actionButton);
		actionButton.refresh();
		actionButton.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 113)));
		// A non-empty colour from the model gives a plain round background; otherwise a fixed
		// two-colour gradient is used. Both have a radius of 30.
		if (TextUtils.isEmpty(AdDataUtils.getButtonBgColor(adModel))) {
			actionButton.setBackground(BackgroundFactory.createGradientBackground(getContext(), 30f, StringDecoder2.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 59)));
		} else {
			actionButton.setBackground(BackgroundFactory.createRoundBackground(getContext(), 30.0f, AdDataUtils.getButtonBgColor(adModel)));
		}
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// Only the first interaction item is read. Empty or null text keeps the current
		// description and skips updateDescription.
		if (adModel != null && adModel.getInteractionInfo() != null && adModel.getInteractionInfo().getInteractionItems() != null) {
			List<AdTagInfo> interactions = adModel.getInteractionInfo().getInteractionItems();
			if (interactions != null && interactions.size() > 0) {
				AdTagInfo interaction = interactions.get(0);
				if (interaction != null && interaction.getText() != null &&
						!interaction.getText().isEmpty()) {
					descriptionText = interaction.getText();
					updateDescription();
				}
			}
		}

		// The flag passed to contentView is true only in portrait.
		if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
			contentView.setData(adModel, true, "");
		} else {
			contentView.setData(adModel, false, "");
		}

		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.gravity = Gravity.CENTER;
		contentLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 13f);
		// Removing first lets setAdData run more than once; adding a view that still has a parent
		// would throw.
		container.removeView(contentView);
		container.addView(contentView, contentLayoutParams);
	}

	public void setBtnClick(AdClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Requests a new layout only when the value changes, so onLayout can apply the new width and
	 * title size.
	 */
	public void setLayoutOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			requestLayout();
		}
	}

	/**
	 * contentView is created in the constructor, so the listener is forwarded at once whenever
	 * this is called after construction.
	 */
	public void setPermissionDialogListener(AdDialog.AdDialogCallback permissionListener) {
		this.permissionListener = permissionListener;
		if (contentView != null) {
			contentView.setPermissionDialogListener(permissionListener);
		}
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	/**
	 * Installed apps get replacement description text. The model's first interaction item is also
	 * given type 10 and new text, so later readers of that item see the change.
	 */
	private void updateDescription() {
		if (null != adModel &&
				null != adModel.getAppInfo() &&
				null != adModel.getInteractionInfo() &&
				AppUtils.isAppInstalled(getContext(), adModel.getAppInfo().getPackageName())) {
			descriptionText = StringDecoder2.decodeString(new byte[]{}, 69);
			List<AdTagInfo> interactions = adModel.getInteractionInfo().getInteractionItems();
			if (interactions != null && interactions.size() > 0) {
				AdTagInfo interaction = interactions.get(0);
				if (interaction != null && interaction.getText() != null &&
						!interaction.getText().isEmpty()) {
					interaction.setType(10);
					interaction.setText(StringDecoder.decodeString(new byte[]{}, 199));
				}
			}
		}

		// Checking first keeps repeated calls from appending the suffix again.
		if (!descriptionText.contains(suffixText)) {
			descriptionText += suffixText;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(descriptionText);
		// indexOf finds the first match, so a suffix already inside the text is coloured there
		// rather than at the end.
		int keywordStartIndex = descriptionText.indexOf(suffixText);
		if (keywordStartIndex != -1) {
			// text before the suffix, the two characters of the suffix, and the rest each get their own color
			ForegroundColorSpan prefixSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 73)));
			// For example, an 8-character text whose suffix starts at 6 gets spans 0–6, 6–8, and
			// an empty 8–8.
			spannableStringBuilder.setSpan(prefixSpan, 0, keywordStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan keywordSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 146)));
			spannableStringBuilder.setSpan(keywordSpan, keywordStartIndex, keywordStartIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan restSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 132)));
			spannableStringBuilder.setSpan(restSpan, keywordStartIndex + 2, descriptionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(spannableStringBuilder);
		}
	}
}
