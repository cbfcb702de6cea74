/*
 * Holds the display settings for one notice as plain mutable fields. Each field has a getter that
 * returns it and a fluent setter that stores one value and returns the same instance, so calls can
 * be chained. Every setter writes only its own field and every getter reads only its own field.
 * Setting one value therefore never changes, clamps or derives another, even where two fields look
 * related. No constructor or initializer is declared, so each field holds its Java default (0,
 * 0.0f, false or null) until its setter runs. Callers may set values in any order.
 */
package app.ui.notice;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Instances are never frozen: the getters return the live field rather than a snapshot, so a
 * setter called after the object has been handed to a reader changes what that reader's next
 * getter call returns.
 */
public class NoticeConfig {
    /**
     * Drawable, SpannableString, Toast and ScaleType fields keep the exact reference passed to
     * their setter, since the setter only assigns it. A later change made to that same Drawable is
     * seen through getBackground without calling the setter again.
     */
    private Drawable background;
    private int depth;
    private int hintColor;
    /**
     * Starts false because nothing initializes it, so a notice is treated as not animated until
     * setAnimated(true) is called.
     */
    private boolean animated;
    private int style;
    private int maxLines;
    /**
     * Kept apart from durationMillis and timeout: each of the three has its own setter and none
     * updates the others, so setting only animationDuration to 300 leaves both of the other two at
     * 0.
     */
    private int animationDuration;
    /**
     * Any int is accepted, including negatives; the class defines no set of allowed status values
     * and never checks one.
     */
    private int status;
    private int lineCount;
    private int iconRes;
    /**
     * Stored exactly as given, with no parsing or format check, and null until setActionUrl runs;
     * an empty string is kept as an empty string.
     */
    private String actionUrl;
    private int order;
    private int backgroundColor;
    private String actionLabel;
    private boolean indeterminate;
    private int textColor;
    /**
     * heading, title, subtitle, caption, summary, description and the other text fields are stored
     * separately, so setTitle("A") leaves getHeading() returning null.
     */
    private String heading;
    private int layoutRes;
    private boolean dismissOnTouch;
    private String body;
    /**
     * The overall padding does not spread to the four side values: after setPadding(8) alone,
     * getPaddingLeft() still returns 0, and setting a side never changes this field either.
     */
    private int padding;
    private int paddingLeft;
    private String tooltip;
    /**
     * Separate from scaleType below; both start null, and setting one leaves the other null.
     */
    private ImageView.ScaleType imageScaleType;
    private int paddingRight;
    private String subtext;
    private int timeout;
    private boolean shadowed;
    private String description;
    private int borderColor;
    private int paddingTop;
    private String actionText;
    private boolean wrap;
    private int paddingBottom;
    private boolean grouped;
    private boolean pressed;
    /**
     * Independent of cornerRadius: setRadius(4) leaves getCornerRadius() at 0, and the reverse
     * holds too.
     */
    private int radius;
    private boolean sticky;
    /**
     * A float held apart from the int rotationDegrees; setRotation(45f) leaves
     * getRotationDegrees() at 0.
     */
    private float rotation;
    private int width;
    private int weight;
    /**
     * Starts at 0.0f rather than 1.0f because no initializer sets it, and setAlpha does no range
     * check, so setAlpha(1.5f) later makes getAlpha() return 1.5f.
     */
    private float alpha;
    private int height;
    private int badgeCount;
    private int gravity;
    private int priority;
    private int durationMillis;
    private int cornerRadius;
    /**
     * Separate from badgeCount: setCount(3) leaves getBadgeCount() at 0.
     */
    private int count;
    private Drawable overlay;
    private int elevation;
    private boolean smooth;
    private int shadowColor;
    private int backgroundTint;
    private int offsetX;
    private int textSize;
    private int offsetY;
    private int minHeight;
    private int marginStart;
    private int maxHeight;
    private int marginTop;
    private int minWidth;
    private int marginEnd;
    private boolean autoPlay;
    private int marginBottom;
    private int maxWidth;
    private int strokeWidth;
    private int spanCount;
    private boolean loop;
    private String label;
    private int columnCount;
    private int ellipsize;
    private int iconSize;
    private int orientation;
    private boolean cancelable;
    private Drawable image;
    private boolean locked;
    private boolean clickable;
    private Drawable icon;
    private boolean floating;
    private int titleColor;
    private int iconPadding;
    private int rotationDegrees;
    private boolean haptic;
    private int iconTint;
    private int dividerSize;
    private int messageColor;
    private int linkColor;
    private boolean selectable;
    private boolean fullWidth;
    private int spacing;
    /**
     * hidden and visible are two independent booleans that both start false; setHidden(true) does
     * not touch visible, so both can be true at once and the class never decides between them.
     */
    private boolean hidden;
    /**
     * Holds the SpannableString reference itself; spans added to that object after setRichText are
     * seen by later getRichText calls.
     */
    private SpannableString richText;
    private String title;
    private boolean visible;
    private int titleSize;
    /**
     * Defaults to false like every boolean here, so a config built without setEnabled(true)
     * reports itself as disabled.
     */
    private boolean enabled;
    private boolean multiline;
    private String hint;
    private Drawable badge;
    private boolean checkable;
    private boolean expanded;
    private boolean transparent;
    private boolean checked;
    private boolean fadeOut;
    private int lineSpacing;
    private boolean focusable;
    private boolean hoverable;
    private String message;
    private boolean selected;
    private boolean inverted;
    private String name;
    private boolean interactive;
    private boolean swipeable;
    private String subtitle;
    private int zIndex;
    private boolean elevated;
    private String caption;
    private int startOffset;
    private boolean lockedAspect;
    private String tag;
    private int endOffset;
    private boolean visibleOnStart;
    private String footer;
    private int placeholderWidth;
    /**
     * Holds a Toast object reference, null until setToast is called; the class stores it and never
     * acts on it.
     */
    private Toast toast;
    private Drawable foreground;
    private boolean stacked;
    private String category;
    private String summary;
    /**
     * Only setDirty writes this flag; no other setter sets it to true when a value changes.
     */
    private boolean dirty;
    private String contentDescription;
    private int lineHeight;
    private boolean ripple;
    private String linkText;
    private boolean bold;
    private int placeholderHeight;
    private String iconName;
    private boolean italic;
    /**
     * No range is enforced, so values below 0 or above any maximum are stored as passed.
     */
    private int progress;
    private Drawable errorImage;
    private boolean underline;
    /**
     * An int, unlike the float alpha; the two are not linked.
     */
    private int scale;
    private ImageView.ScaleType scaleType;

    /**
     * Returns 0 until setStatus is called, because the field has no initializer.
     */
    public int getStatus() {
        return status;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public boolean isHaptic() {
        return haptic;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public boolean isStacked() {
        return stacked;
    }

    public int getBackgroundTint() {
        return backgroundTint;
    }

    /**
     * May return null, the default for an unset reference field, so a caller that passes it on has
     * to allow for that.
     */
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public int getSpacing() {
        return spacing;
    }

    public Drawable getImage() {
        return image;
    }

    public int getProgress() {
        return progress;
    }

    public String getSummary() {
        return summary;
    }

    public String getHeading() {
        return heading;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public int getScale() {
        return scale;
    }

    public boolean isElevated() {
        return elevated;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getPlaceholderWidth() {
        return placeholderWidth;
    }

    public int getRadius() {
        return radius;
    }

    public String getCategory() {
        return category;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean isHoverable() {
        return hoverable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public boolean isInverted() {
        return inverted;
    }

    /**
     * Like every setter here, this returns this rather than a new object, so new
     * NoticeConfig().setSpacing(4).setRadius(2) leaves both values on the one instance that
     * started the chain.
     */
    public NoticeConfig setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isGrouped() {
        return grouped;
    }

    /**
     * The only way to change dirty; calling any other setter leaves it as it was.
     */
    public NoticeConfig setDirty(boolean dirty) {
        this.dirty = dirty;
        return this;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getStyle() {
        return style;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    /**
     * A negative or zero duration is stored unchanged; the class does no check and no unit
     * conversion.
     */
    public NoticeConfig setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        return this;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public boolean isFadeOut() {
        return fadeOut;
    }

    public String getName() {
        return name;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Returns 0.0f on a fresh instance, not an opaque value, until setAlpha stores something else.
     */
    public float getAlpha() {
        return alpha;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isVisibleOnStart() {
        return visibleOnStart;
    }

    public Drawable getForeground() {
        return foreground;
    }

    /**
     * The int is stored unchanged, with no conversion between resource ids and colour values, so
     * whatever is passed comes back from getShadowColor().
     */
    public NoticeConfig setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public boolean isPressed() {
        return pressed;
    }

    public String getTag() {
        return tag;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public String getCaption() {
        return caption;
    }

    public int getPlaceholderHeight() {
        return placeholderHeight;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRipple() {
        return ripple;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isMultiline() {
        return multiline;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public NoticeConfig setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        return this;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public boolean isSticky() {
        return sticky;
    }

    /**
     * Independent of checkable: setChecked(true) on an instance whose checkable flag is still
     * false stores both values as they are.
     */
    public NoticeConfig setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public int getLineCount() {
        return lineCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public NoticeConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isBold() {
        return bold;
    }

    public NoticeConfig setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public int getHintColor() {
        return hintColor;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Changes only the left side; getPadding() keeps its earlier value, so after
     * setPadding(8).setPaddingLeft(2) the two getters return 8 and 2.
     */
    public NoticeConfig setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPriority() {
        return priority;
    }

    public String getMessage() {
        return message;
    }

    public NoticeConfig setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /**
     * badgeCount is not updated here, and there is no floor, so setCount(-1) stores -1.
     */
    public NoticeConfig setCount(int count) {
        this.count = count;
        return this;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Writes radius only; getCornerRadius() keeps its earlier value.
     */
    public NoticeConfig setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public boolean isUnderline() {
        return underline;
    }

    public int getTextColor() {
        return textColor;
    }

    public NoticeConfig setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getElevation() {
        return elevation;
    }

    public int getPadding() {
        return padding;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Returns null on a fresh instance; once set, it returns the same Drawable object that was
     * passed in.
     */
    public Drawable getBackground() {
        return background;
    }

    public String getHint() {
        return hint;
    }

    public int getWidth() {
        return width;
    }

    public String getLinkText() {
        return linkText;
    }

    public boolean isWrap() {
        return wrap;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public boolean isItalic() {
        return italic;
    }

    public NoticeConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public NoticeConfig setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public int getEllipsize() {
        return ellipsize;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public Drawable getErrorImage() {
        return errorImage;
    }

    public int getWeight() {
        return weight;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    /**
     * Returns the stored Toast reference, or null when setToast was never called.
     */
    public Toast getToast() {
        return toast;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Independent of dismissOnTouch and cancelable; each of those three flags changes only through
     * its own setter.
     */
    public NoticeConfig setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getIconTint() {
        return iconTint;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getTitle() {
        return title;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Returns the same SpannableString that was stored, not a copy, so changing its spans here
     * also changes what the next getRichText call returns.
     */
    public SpannableString getRichText() {
        return richText;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getFooter() {
        return footer;
    }

    public boolean isLoop() {
        return loop;
    }

    public int getOrder() {
        return order;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * No unit conversion and no link to timeout: after setDurationMillis(2000), getTimeout() still
     * returns 0 unless setTimeout was called.
     */
    public NoticeConfig setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
        return this;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public String getActionText() {
        return actionText;
    }

    public String getSubtext() {
        return subtext;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isLockedAspect() {
        return lockedAspect;
    }

    public NoticeConfig setIconSize(int iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public Drawable getBadge() {
        return badge;
    }

    public NoticeConfig setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        return this;
    }

    /**
     * Does not clear hidden; after setHidden(true).setVisible(true), isHidden() and isVisible()
     * both return true.
     */
    public NoticeConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public NoticeConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Stores any int, including 0 or negatives, and leaves durationMillis and animationDuration
     * untouched.
     */
    public NoticeConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public NoticeConfig setGrouped(boolean grouped) {
        this.grouped = grouped;
        return this;
    }

    public NoticeConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public NoticeConfig setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public NoticeConfig setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public NoticeConfig setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public NoticeConfig setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * Not reduced modulo 360, so setRotationDegrees(450) makes getRotationDegrees() return 450.
     */
    public NoticeConfig setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        return this;
    }

    public NoticeConfig setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public Drawable getOverlay() {
        return overlay;
    }

    public NoticeConfig setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public NoticeConfig setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public NoticeConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public NoticeConfig setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public NoticeConfig setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public NoticeConfig setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        return this;
    }

    public NoticeConfig setElevation(int elevation) {
        this.elevation = elevation;
        return this;
    }

    public NoticeConfig setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        return this;
    }

    /**
     * Leaves the four side paddings as they were; each of them changes only through its own
     * setter.
     */
    public NoticeConfig setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public NoticeConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public NoticeConfig setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * The Drawable icon, iconRes and iconName are three separate fields; setting one does not
     * clear the others, so all three can be set at once.
     */
    public NoticeConfig setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public NoticeConfig setMarginStart(int marginStart) {
        this.marginStart = marginStart;
        return this;
    }

    public NoticeConfig setStacked(boolean stacked) {
        this.stacked = stacked;
        return this;
    }

    public NoticeConfig setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public NoticeConfig setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Writes cornerRadius only; radius keeps its own value.
     */
    public NoticeConfig setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public NoticeConfig setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public NoticeConfig setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public String getBody() {
        return body;
    }

    public NoticeConfig setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
        return this;
    }

    public NoticeConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public NoticeConfig setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public NoticeConfig setOrder(int order) {
        this.order = order;
        return this;
    }

    public NoticeConfig setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public NoticeConfig setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public NoticeConfig setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public NoticeConfig setEndOffset(int endOffset) {
        this.endOffset = endOffset;
        return this;
    }

    public NoticeConfig setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    /**
     * No clamping: setProgress(150) and setProgress(-5) both store the value exactly as passed.
     */
    public NoticeConfig setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public NoticeConfig setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public NoticeConfig setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public NoticeConfig setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public int getDividerSize() {
        return dividerSize;
    }

    public NoticeConfig setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public NoticeConfig setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public NoticeConfig setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    public NoticeConfig setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public NoticeConfig setIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public NoticeConfig setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public NoticeConfig setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public NoticeConfig setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Independent of columnCount; setSpanCount(2) leaves getColumnCount() at 0.
     */
    public NoticeConfig setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public NoticeConfig setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public NoticeConfig setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public NoticeConfig setVisibleOnStart(boolean visibleOnStart) {
        this.visibleOnStart = visibleOnStart;
        return this;
    }

    public NoticeConfig setPlaceholderHeight(int placeholderHeight) {
        this.placeholderHeight = placeholderHeight;
        return this;
    }

    public NoticeConfig setMultiline(boolean multiline) {
        this.multiline = multiline;
        return this;
    }

    public NoticeConfig setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }

    public NoticeConfig setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public NoticeConfig setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    /**
     * Only the stored flag changes; the class has no expand or collapse behaviour tied to it.
     */
    public NoticeConfig setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public NoticeConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public NoticeConfig setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public NoticeConfig setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public NoticeConfig setWrap(boolean wrap) {
        this.wrap = wrap;
        return this;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public NoticeConfig setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public NoticeConfig setPlaceholderWidth(int placeholderWidth) {
        this.placeholderWidth = placeholderWidth;
        return this;
    }

    public NoticeConfig setLockedAspect(boolean lockedAspect) {
        this.lockedAspect = lockedAspect;
        return this;
    }

    public NoticeConfig setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        return this;
    }

    public NoticeConfig setRipple(boolean ripple) {
        this.ripple = ripple;
        return this;
    }

    public NoticeConfig setDepth(int depth) {
        this.depth = depth;
        return this;
    }

    public NoticeConfig setBadge(Drawable badge) {
        this.badge = badge;
        return this;
    }

    public NoticeConfig setForeground(Drawable foreground) {
        this.foreground = foreground;
        return this;
    }

    /**
     * The Drawable background, backgroundColor and backgroundTint are kept separately, so setting
     * this one leaves both int values at their earlier values.
     */
    public NoticeConfig setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public NoticeConfig setMessage(String message) {
        this.message = message;
        return this;
    }

    public NoticeConfig setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    /**
     * errorImage is a separate field; setting image does not fill it in, and it stays null until
     * setErrorImage runs.
     */
    public NoticeConfig setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public NoticeConfig setHintColor(int hintColor) {
        this.hintColor = hintColor;
        return this;
    }

    public NoticeConfig setName(String name) {
        this.name = name;
        return this;
    }

    public NoticeConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public NoticeConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public NoticeConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public NoticeConfig setFloating(boolean floating) {
        this.floating = floating;
        return this;
    }

    public boolean isFloating() {
        return floating;
    }

    /**
     * Not checked against minWidth: setMinWidth(300).setMaxWidth(100) stores both, leaving the
     * maximum below the minimum.
     */
    public NoticeConfig setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public NoticeConfig setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public NoticeConfig setItalic(boolean italic) {
        this.italic = italic;
        return this;
    }

    public NoticeConfig setLabel(String label) {
        this.label = label;
        return this;
    }

    public NoticeConfig setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public NoticeConfig setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        return this;
    }

    public NoticeConfig setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public NoticeConfig setSubtext(String subtext) {
        this.subtext = subtext;
        return this;
    }

    public NoticeConfig setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public NoticeConfig setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
        return this;
    }

    public NoticeConfig setHoverable(boolean hoverable) {
        this.hoverable = hoverable;
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public NoticeConfig setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Separate from maxLines; setLineCount(5) leaves getMaxLines() at 0, and neither value limits
     * the other.
     */
    public NoticeConfig setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public NoticeConfig setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
        return this;
    }

    public NoticeConfig setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }

    public NoticeConfig setLinkText(String linkText) {
        this.linkText = linkText;
        return this;
    }

    public NoticeConfig setBackgroundTint(int backgroundTint) {
        this.backgroundTint = backgroundTint;
        return this;
    }

    public NoticeConfig setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
        return this;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public String getTooltip() {
        return tooltip;
    }

    public NoticeConfig setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public NoticeConfig setElevated(boolean elevated) {
        this.elevated = elevated;
        return this;
    }

    /**
     * body and message are distinct fields: setBody("x") leaves getMessage() returning null.
     */
    public NoticeConfig setBody(String body) {
        this.body = body;
        return this;
    }

    public NoticeConfig setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public NoticeConfig setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public NoticeConfig setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public NoticeConfig setCategory(String category) {
        this.category = category;
        return this;
    }

    public NoticeConfig setDescription(String description) {
        this.description = description;
        return this;
    }

    public NoticeConfig setIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    public NoticeConfig setHeading(String heading) {
        this.heading = heading;
        return this;
    }

    public NoticeConfig setHaptic(boolean haptic) {
        this.haptic = haptic;
        return this;
    }

    public NoticeConfig setPressed(boolean pressed) {
        this.pressed = pressed;
        return this;
    }

    public NoticeConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeConfig setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    public NoticeConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public NoticeConfig setErrorImage(Drawable errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public NoticeConfig setOverlay(Drawable overlay) {
        this.overlay = overlay;
        return this;
    }

    public NoticeConfig setTooltip(String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /**
     * Writes imageScaleType only; getScaleType() keeps its earlier value, null if never set.
     */
    public NoticeConfig setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
        return this;
    }

    public NoticeConfig setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * The plain text fields such as body and message are unaffected; richText is held apart from
     * them.
     */
    public NoticeConfig setRichText(SpannableString richText) {
        this.richText = richText;
        return this;
    }

    /**
     * Any float is stored, including NaN or values past 360, with no normalisation.
     */
    public NoticeConfig setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * The value is stored without being clamped to the 0 to 1 range, so setAlpha(-0.5f) is kept as
     * -0.5f.
     */
    public NoticeConfig setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Only the reference is kept; passing null clears it, and getToast() then returns null.
     */
    public NoticeConfig setToast(Toast toast) {
        this.toast = toast;
        return this;
    }

    // The value is ignored.
    public NoticeConfig setNoOpFlag(boolean flag) {
        // The instance is returned unchanged, so this call can sit inside a setter chain without
        // altering any stored value.
        return this;
    }
}
