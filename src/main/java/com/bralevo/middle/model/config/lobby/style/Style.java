/*
 * Holds the styling of one lobby UI element, read by Gson from JSON keys, and forms a tree in
 * which a screen or view style lists its child element styles in content. applySharedConfigStyle
 * links a style to a shared config style and walks the tree: for each element it finds the shared
 * element with the same id and fills in the values this one leaves unset. Afterwards,
 * getContentStyle and getProperties fall back to the shared style when this one has no match.
 * Child lookup by id goes through a lazily built map, which addContentStyle keeps in step once the
 * map exists. The copy constructor duplicates a style, copying each nested object to a different
 * depth.
 */
package com.bralevo.middle.model.config.lobby.style;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.Section;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Style {

	/**
	 * These are the values the element_type key is expected to hold, and the allowed values of the
	 * Type annotation below.
	 */
	public static final String TYPE_BUTTON = "button";
	public static final String TYPE_LABEL = "label";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_SCREEN = "screen";
	public static final String TYPE_VIEW = "view";
	public static final String TYPE_TEXTFIELD = "text_field";

	/**
	 * This is the only value allowed by EmptyExplanationType, which annotates the
	 * empty_list_explanation_type field.
	 */
	public static final String EMPTY_EXPLANATION_IMAGE_TOP_TYPE = "explanation_image_top";

	/**
	 * With source retention, lint checks callers of setType and getType against these constants,
	 * but nothing checks them at runtime, so Gson stores whatever string the JSON holds.
	 */
	@StringDef({TYPE_BUTTON, TYPE_LABEL, TYPE_IMAGE, TYPE_SCREEN, TYPE_VIEW, TYPE_TEXTFIELD})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {}

	/**
	 * Like Type, this is checked by lint only; the field can hold any string parsed from JSON.
	 */
	@StringDef({EMPTY_EXPLANATION_IMAGE_TOP_TYPE})
	@Retention(RetentionPolicy.SOURCE)
	public @interface EmptyExplanationType {}

	/**
	 * The element kind read from element_type. applySharedValues never copies it, so each element
	 * keeps its own kind after a merge.
	 */
	@Type
	@SerializedName("element_type")
	private String type;

	/**
	 * Ties this element to its counterpart in a shared config style: applySharedConfigStyle looks
	 * up the shared child with this id, and getContentStyle indexes children by it.
	 */
	@SerializedName("element_id")
	private String id;
	@SerializedName("view_color")
	private String viewColor;
	@SerializedName("view_image")
	private String viewImage;

	@SerializedName("button_color")
	private String buttonColor;
	@SerializedName("button_style")
	private String buttonStyle;
	@SerializedName("button_border_color")
	private String buttonBorderColor;
	@SerializedName("button_border_pressed_color")
	private String buttonBorderPressedColor;
	@SerializedName("button_color_selected")
	private String buttonSelectedColor;
	/**
	 * The copy constructor carries this over, but applySharedValues does not fill it in, and the
	 * same holds for the other disabled-state fields.
	 */
	@SerializedName("button_color_disabled")
	private String button_color_disabled;
	@SerializedName("button_color_pressed")
	private String buttonPressedColor;
	@SerializedName("button_font")
	private String buttonFont;
	@SerializedName("button_font_color")
	private String buttonFontColor;
	@SerializedName("button_font_color_highlighted")
	private String buttonFontColorHighlighted;
	/**
	 * Holds 0 when the JSON key is absent; applySharedValues treats 0 or less as unset and takes
	 * the shared size.
	 */
	@SerializedName("button_font_size")
	private int buttonFontSize;
	@SerializedName("button_font_color_disabled")
	private String buttonFontColorDisabled;
	/**
	 * Holds false when the key is absent. Because applySharedValues treats false as unset, a
	 * shared true replaces a local false.
	 */
	@SerializedName("button_font_all_caps")
	private boolean buttonFontAllCaps;
	@SerializedName("button_image")
	private String buttonImage;
	@SerializedName("button_image_color")
	private String buttonImageColor;
	@SerializedName("button_image_default")
	private String buttonImageDefault;
	@SerializedName("button_image_pressed")
	private String buttonImagePressed;
	@SerializedName("button_image_selected")
	private String buttonImageSelected;
	@SerializedName("button_image_activated")
	private String buttonImageActivated;
	@SerializedName("button_image_disabled")
	private String buttonImageDisabled;
	@SerializedName("button_image_inactive")
	private String buttonImageInactive;

	@SerializedName("label_color")
	private String labelColor;
	@SerializedName("label_color_pressed")
	private String labelColorPressed;
	@SerializedName("label_color_activated")
	private String labelColorActivated;
	@SerializedName("label_font")
	private String labelFont;
	@SerializedName("label_size")
	private int labelSize;
	@SerializedName("label_text")
	private String labelText;
	@SerializedName("label_link_color")
	private String labelLinkColor;

	@SerializedName("button_URL")
	private String buttonUrl;

	/**
	 * The base, pressed and activated image URLs are inherited one by one, so an element can set
	 * only its pressed image and still take the other two from the shared style.
	 */
	@SerializedName("image_URL")
	private String imageUrl;
	@SerializedName("image_URL_pressed")
	private String imageUrlPressed;
	@SerializedName("image_URL_activated")
	private String imageUrlActivated;

	@SerializedName("image_URL_land")
	private String imageUrlLand;
	@SerializedName("image_URL_land_pressed")
	private String imageUrlLandPressed;
	@SerializedName("image_URL_land_activated")
	private String imageUrlLandActivated;

	@SerializedName("image_landscape")
	private String imageLandscape;
	@SerializedName("image_background")
	private String imageBackground;

	/**
	 * getSwitchBackgroundUnselectedColor falls back to the selected thumb color when this one is
	 * null.
	 */
	@SerializedName("switch_thumb_color_unselected_android")
	private String switchBackgroundUnselectedColor;
	@SerializedName("switch_thumb_color_selected_android")
	private String switchBackgroundColor;
	@SerializedName("switch_tint_color_unselected_android")
	private String switchColor;
	@SerializedName("switch_tint_color_selected_android")
	private String switchColorTint;

	//seekbar
	@SerializedName("seekbar_color")
	private String seekBarColor;
	@SerializedName("seekbar_thumb_color")
	private String seekBarThumbColor;
	@SerializedName("seekbar_progress_color")
	private String seekBarProgressColor;

	//text field
	@SerializedName("text_field_color")
	private String textFieldColor;
	@SerializedName("text_field_hint_color")
	private String textFieldHintColor;
	@SerializedName("text_field_background_color")
	private String textFieldBackgroundColor;
	@SerializedName("text_field_border_color")
	private String textFieldBorderColor;
	/**
	 * Like textFieldInputType and textUnderline, this is not inherited from the shared style; only
	 * JSON, a setter or the copy constructor sets it.
	 */
	@SerializedName("text_field_secured")
	private boolean textFieldSecured;
	@SerializedName("text_field_input_type")
	private String textFieldInputType;
	@SerializedName("text_field_size")
	private int textFieldSize;
	@SerializedName("text_field_image_left")
	private String textFieldImageLeft;
	@SerializedName("text_field_image_right")
	private String textFieldImageRight;

	@SerializedName("text_underline")
	private boolean textUnderline;

	@SerializedName("button_left_icon")
	private String buttonLeftIcon;
	@SerializedName("button_right_icon")
	private String buttonRightIcon;

	/**
	 * All three gradient styles are stored as new GradientStyle instances, both when inherited in
	 * applySharedValues and in the copy constructor, rather than held by reference to the source.
	 */
	@SerializedName("gradient_style")
	private GradientStyle gradientStyle;
	@SerializedName("gradient_style_pressed")
	private GradientStyle gradientStylePressed;
	@SerializedName("gradient_style_selected")
	private GradientStyle gradientStyleSelected;

	/**
	 * Each child is itself a Style and may have its own content, which is how
	 * applySharedConfigStyle reaches nested elements. This is null when the JSON has no content
	 * key, until addContentStyle creates a list.
	 */
	@SerializedName("content")
	private List<Style> content;

	/**
	 * Neither section list is inherited from the shared style; the copy constructor copies each
	 * section with copy().
	 */
	@SerializedName("navigation")
	private List<NavigationSection> navigationSectionList;

	@SerializedName("header")
	private List<Section> headerSectionList;

	/**
	 * Holds this style's own properties; getProperties returns the shared config style's
	 * properties field when this one is null.
	 */
	@SerializedName("properties")
	private Properties properties;
	/**
	 * Set by applySharedConfigStyle or by the copy constructor; getProperties and getContentStyle
	 * consult it when this style has no value of its own.
	 */
	private Style sharedConfigStyle;

	//rounding corners if needed
	@SerializedName("round_left_top")
	private boolean roundLeftTop;
	@SerializedName("round_left_bottom")
	private boolean roundLeftBottom;
	@SerializedName("round_right_top")
	private boolean roundRightTop;
	@SerializedName("round_right_bottom")
	private boolean roundRightBottom;

	@SerializedName("text_all_caps")
	private boolean textAllCaps;
	@SerializedName("text_color")
	private String textColor;
	@SerializedName("text_background_color")
	private String textBackgroundColor;
	@SerializedName("bar_background_color")
	private String barBackgroundColor;

	@SerializedName("3_dots_menu_divider_color")
	private String _3DotsMenuDividerColor;

	@SerializedName("progress_outer_circle_color")
	private String progressOuterCircleColor;

	@SerializedName("progress_inner_circle_color")
	private String progressInnerCircleColor;

	@SerializedName("progress_active_color")
	private String progressActiveColor;

	@SerializedName("progress_inactive_color")
	private String progressInactiveColor;

	@SerializedName("progress_play_image_URL")
	private String progressPlayImageUrl;

	/**
	 * A false value counts as unset in applySharedValues, so a shared true turns elevation off
	 * here as well.
	 */
	@SerializedName("no_elevation")
	private boolean isNoElevation;

	@SerializedName("text_alignment")
	private Alignment textAlignment;

	@SerializedName("empty_list_explanation_type")
	private String emptyListExplanationType;

	/**
	 * Indexes content by element id and is built on the first getContentStyle call. Because it is
	 * transient, Gson skips it, so the map is null after parsing; the copy constructor also leaves
	 * it null.
	 */
	private transient Map<String, Style> contentMap;

	public String getButtonName() {
		return buttonName;
	}

	public String getButtonColorDisabled() {
		return button_color_disabled;
	}

	public String getButtonFontColorDisabled() {
		return buttonFontColorDisabled;
	}

	public Alignment getTextAlignment() {
		return textAlignment;
	}

	public String get3DotsMenuDividerColor() {
		return _3DotsMenuDividerColor;
	}

	public String getButtonBorderColor() {
		return buttonBorderColor;
	}

	public String getButtonBorderPressedColor() {
		return buttonBorderPressedColor;
	}

	public void setButtonBorderColor(String buttonBorderColor) {
		this.buttonBorderColor = buttonBorderColor;
	}

	/**
	 * Declared after the getters, but like the other fields it is read by Gson from its key and
	 * carried over by the copy constructor; applySharedValues does not inherit it.
	 */
	@SerializedName("button_name")
	private String buttonName;

	/**
	 * @return element type - button, image, label, screen, view
	 */
	@Type
	public String getType() {
		return type;
	}

	public void setType(@Type String type) {
		this.type = type;
	}

	/**
	 * @return element id(screen or view name)
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getViewColor() {
		return viewColor;
	}

	public void setViewColor(String color) {
		viewColor = color;
	}

	public String getViewImage() {
		return viewImage;
	}

	public void setButtonColor(String buttonColor) {
		this.buttonColor = buttonColor;
	}

	public String getButtonColor() {
		return buttonColor;
	}

	public String getButtonSelectedColor() {
		return buttonSelectedColor;
	}

	public void setButtonSelectedColor(String buttonSelectedColor) {
		this.buttonSelectedColor = buttonSelectedColor;
	}

	public void setButtonPressedColor(String buttonPressedColor) {
		this.buttonPressedColor = buttonPressedColor;
	}

	public String getButtonPressedColor() {
		return buttonPressedColor;
	}

	public GradientStyle getGradientStyle() {
		return gradientStyle;
	}

	public void setGradientStyle(GradientStyle gradientStyle) {
		this.gradientStyle = gradientStyle;
	}

	public GradientStyle getGradientStylePressed() {
		return gradientStylePressed;
	}

	public GradientStyle getGradientStyleSelected() {
		return gradientStyleSelected;
	}

	public void setButtonFont(String buttonFont) {
		this.buttonFont = buttonFont;
	}

	public String getButtonFont() {
		return buttonFont;
	}

	public void setButtonFontColor(String buttonFontColor) {
		this.buttonFontColor = buttonFontColor;
	}

	public String getButtonFontColor() {
		return buttonFontColor;
	}

	public String getButtonFontColorHighlighted() {
		return buttonFontColorHighlighted;
	}

	public void setButtonFontSize(int buttonFontSize) {
		this.buttonFontSize = buttonFontSize;
	}

	public int getButtonFontSize() {
		return buttonFontSize;
	}

	public void setButtonFontAllCaps(boolean buttonFontAllCaps) {
		this.buttonFontAllCaps = buttonFontAllCaps;
	}

	public void setButtonStyle(String buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public String getButtonStyle() {
		return buttonStyle;
	}

	public boolean isButtonFontAllCaps() {
		return buttonFontAllCaps;
	}

	public String getButtonImage() {
		return buttonImage;
	}

	public void setButtonImage(String buttonImage) {
		this.buttonImage = buttonImage;
	}

	public void setButtonImageDefault(String buttonImageDefault) {
		this.buttonImageDefault = buttonImageDefault;
	}

	public void setButtonImagePressed(String buttonImagePressed) {
		this.buttonImagePressed = buttonImagePressed;
	}

	public void setButtonImageSelected(String buttonImageSelected) {
		this.buttonImageSelected = buttonImageSelected;
	}

	public void setButtonImageActivated(String buttonImageActivated) {
		this.buttonImageActivated = buttonImageActivated;
	}

	public void setButtonImageDisabled(String buttonImageDisabled) {
		this.buttonImageDisabled = buttonImageDisabled;
	}

	public String getButtonImageInactive() {
		return buttonImageInactive;
	}

	public void setButtonImageInactive(String buttonImageInactive) {
		this.buttonImageInactive = buttonImageInactive;
	}

	public void setImageBackground(String imageBackground) {
		this.imageBackground = imageBackground;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrlLand(String imageUrlLand) {
		this.imageUrlLand = imageUrlLand;
	}

	public String getImageLandscape() {
		return imageLandscape;
	}

	public void setImageLandscape(String imageLandscape) {
		this.imageLandscape = imageLandscape;
	}

	public String getLabelLinkColor() {
		return labelLinkColor;
	}

	public void setLabelLinkColor(String labelLinkColor) {
		this.labelLinkColor = labelLinkColor;
	}

	public String getButtonImageDefault() {
		return buttonImageDefault;
	}

	public String getButtonImagePressed() {
		return buttonImagePressed;
	}

	public String getButtonImageSelected() {
		return buttonImageSelected;
	}

	public String getButtonImageActivated() {
		return buttonImageActivated;
	}

	public String getButtonImageDisabled() {
		return buttonImageDisabled;
	}

	public String getButtonLeftIcon() {
		return buttonLeftIcon;
	}

	public String getButtonRightIcon() {
		return buttonRightIcon;
	}

	public String getButtonImageColor() {
		return buttonImageColor;
	}

	public boolean isRoundLeftTop() {
		return roundLeftTop;
	}

	public boolean isRoundLeftBottom() {
		return roundLeftBottom;
	}

	public boolean isRoundRightTop() {
		return roundRightTop;
	}

	public boolean isRoundRightBottom() {
		return roundRightBottom;
	}

	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}

	public String getLabelColor() {
		return labelColor;
	}

	public void setButtonRightIcon(String buttonRightIcon) {
		this.buttonRightIcon = buttonRightIcon;
	}

	public void setLabelColorPressed(String labelColorPressed) {
		this.labelColorPressed = labelColorPressed;
	}

	public String getLabelColorPressed() {
		return labelColorPressed;
	}

	public String getLabelColorActivated() {
		return labelColorActivated;
	}

	public void setLabelColorActivated(String labelColorActivated) {
		this.labelColorActivated = labelColorActivated;
	}

	public void setLabelFont(String labelFont) {
		this.labelFont = labelFont;
	}

	public String getLabelFont() {
		return labelFont;
	}

	public void setLabelSize(int labelSize) {
		this.labelSize = labelSize;
	}

	public int getLabelSize() {
		return labelSize;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public boolean isTextUnderline() {
		return textUnderline;
	}

	/**
	 * @return content elements(buttons, images) for a view
	 */
	public List<Style> getContent() {
		// Returns the live list, not a copy, and may be null. Items added straight to this list
		// after contentMap is built are not found by getContentStyle; addContentStyle keeps both
		// in step.
		return content;
	}

	public Properties getProperties() {
		// Falls back to the shared style's properties field directly rather than to its
		// getProperties, so the fallback reaches one level only. It returns null when neither
		// style has properties.
		return properties != null ? properties : (sharedConfigStyle != null ? sharedConfigStyle.properties : null);
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageUrlPressed() {
		return imageUrlPressed;
	}

	public String getImageUrlActivated() {
		return imageUrlActivated;
	}

	public String getImageUrlLand() {
		return imageUrlLand;
	}

	public String getImageUrlLandPressed() {
		return imageUrlLandPressed;
	}

	public String getImageUrlLandActivated() {
		return imageUrlLandActivated;
	}

	public String getImageBackground() {
		return imageBackground;
	}

	public String getSwitchBackgroundUnselectedColor() {
		// With no unselected color of its own, this returns the selected thumb color, so callers
		// get one color for both states.
		return switchBackgroundUnselectedColor != null ? switchBackgroundUnselectedColor : switchBackgroundColor;
	}

	public void setSwitchBackgroundUnselectedColor(String switchBackgroundUnselectedColor) {
		this.switchBackgroundUnselectedColor = switchBackgroundUnselectedColor;
	}

	public String getSwitchBackgroundColor() {
		return switchBackgroundColor;
	}

	public String getSwitchColor() {
		return switchColor;
	}

	public String getSwitchColorTint() {
		return switchColorTint;
	}

	public void setSwitchBackgroundColor(String switchBackgroundColor) {
		this.switchBackgroundColor = switchBackgroundColor;
	}

	public void setSwitchColor(String switchColor) {
		this.switchColor = switchColor;
	}

	public void setSwitchColorTint(String switchColorTint) {
		this.switchColorTint = switchColorTint;
	}

	public String getSeekBarColor() {
		return seekBarColor;
	}

	public String getSeekBarThumbColor() {
		return seekBarThumbColor;
	}

	public String getSeekBarProgressColor() {
		return seekBarProgressColor;
	}

	public String getTextFieldColor() {
		return textFieldColor;
	}

	public String getTextFieldHintColor() {
		return textFieldHintColor;
	}

	public String getTextFieldBackgroundColor() {
		return textFieldBackgroundColor;
	}

	public String getTextFieldBorderColor() {
		return textFieldBorderColor;
	}

	public boolean isTextFieldSecured() {
		return textFieldSecured;
	}

	public String getTextFieldInputType() {
		return textFieldInputType;
	}

	public int getTextFieldSize() {
		return textFieldSize;
	}

	public String getTextFieldImageLeft() {
		return textFieldImageLeft;
	}

	public String getTextFieldImageRight() {
		return textFieldImageRight;
	}

	public String getTextColor() {
		return textColor;
	}

	public boolean isTextAllCaps() {
		return textAllCaps;
	}

	public String getTextBackgroundColor() {
		return textBackgroundColor;
	}

	public String getBarBackgroundColor() {
		return barBackgroundColor;
	}

	public String getProgressOuterCircleColor() {
		return progressOuterCircleColor;
	}

	public String getProgressInnerCircleColor() {
		return progressInnerCircleColor;
	}

	public String getProgressActiveColor() {
		return progressActiveColor;
	}

	public String getProgressInactiveColor() {
		return progressInactiveColor;
	}

	public String getProgressPlayImageUrl() {
		return progressPlayImageUrl;
	}

	public boolean isNoElevation() {
		return isNoElevation;
	}

	public void setNoElevation(boolean noElevation) {
		isNoElevation = noElevation;
	}

	@EmptyExplanationType
	public String getEmptyListExplanationType() {
		return emptyListExplanationType;
	}

	public void setEmptyListExplanationType(@EmptyExplanationType String emptylistExplanationType) {
		this.emptyListExplanationType = emptylistExplanationType;
	}

	public void addContentStyle(@NonNull Style style) {
		// Creates the list lazily as a LinkedList, whereas the copy constructor always creates an
		// ArrayList.
		if (content == null) {
			content = new LinkedList<>();
		}
		content.add(style);
		// Updates the index only if it is already built. Otherwise the first getContentStyle
		// builds it from content, which by then holds this style. A second child with an id
		// already present replaces the first in the map, though both stay in content.
		if (contentMap != null) {
			contentMap.put(style.getId(), style);
		}
	}

	@Nullable
	public List<NavigationSection> getNavigationSectionList() {
		return navigationSectionList;
	}

	@Nullable
	public List<Section> getHeaderSectionList() {
		return headerSectionList;
	}

	@SuppressWarnings("WeakerAccess")
	@Nullable
	public Style getContentStyle(String elementId) {
		// Builds the index once from content. With duplicate ids, the last one in list order wins,
		// and a null id is stored under the null key, which HashMap allows.
		if (contentMap == null) {
			contentMap = new HashMap<>();
			if (content != null) {
				for (Style style : content) {
					contentMap.put(style.getId(), style);
				}
			}
		}
		Style style = contentMap.get(elementId);
		// With no local match, this delegates to the shared config style, which checks its own
		// children and then its own shared style. For example, a screen with children a and b
		// asked for c returns the shared screen's c if it has one, else null.
		if (style == null) {
			style = sharedConfigStyle != null ? sharedConfigStyle.getContentStyle(elementId) : null;
		}
		return style;
	}

	/**
	 * Applies all style values for this style that are not explicitly set from the shared style.
	 */
	public void applySharedConfigStyle(@NonNull Style sharedConfigStyle) {
		// This is stored before anything else so that getProperties and getContentStyle on this
		// style can fall back to the shared style. Every child later receives this same shared
		// root, not a matching shared child.
		this.sharedConfigStyle = sharedConfigStyle;
		Properties sharedProperties = sharedConfigStyle.getProperties();
		// Merges only when both sides have properties. If this style has none, its field stays
		// null and getProperties returns the shared properties instead.
		if (sharedProperties != null && this.properties != null) {
			this.properties.applySharedConfigProperties(sharedProperties);
		}
		// Looks this element's id up among the shared style's direct children and then along its
		// shared chain. For example, a button with id X gets the fields left unset here from the
		// shared element X; with no match, nothing changes.
		Style sharedStyle = sharedConfigStyle.getContentStyle(id);
		if (sharedStyle != null) {
			applySharedValues(sharedStyle);
		}
		// Recurses with the same shared root, so a nested element is matched by id against the
		// shared root's direct children, not against a nested level of the shared tree.
		if (this.content != null && !this.content.isEmpty()) {
			for (Style contentElement : this.content) {
				contentElement.applySharedConfigStyle(sharedConfigStyle);
			}
		}
	}

	/**
	 * Fills each field listed below only when it is unset here: null for strings and objects, 0 or
	 * less for the sizes, and false for the booleans. For example, buttonFontAllCaps false here
	 * and true in the shared style ends up true. Fields not listed, such as type, id, the disabled
	 * colors and images, the corner flags and the text alignment, keep their own values.
	 */
	protected void applySharedValues(@NonNull Style sharedStyle) {
		if (this.viewColor == null) {
			this.viewColor = sharedStyle.viewColor;
		}
		if (this.viewImage == null) {
			this.viewImage = sharedStyle.viewImage;
		}
		if (this.buttonColor == null) {
			this.buttonColor = sharedStyle.buttonColor;
		}
		if (this.buttonSelectedColor == null) {
			this.buttonSelectedColor = sharedStyle.buttonSelectedColor;
		}
		if (this.buttonPressedColor == null) {
			this.buttonPressedColor = sharedStyle.buttonPressedColor;
		}
		if (this.buttonFont == null) {
			this.buttonFont = sharedStyle.buttonFont;
		}
		if (this.buttonStyle == null) {
			this.buttonStyle = sharedStyle.buttonStyle;
		}
		if (this.buttonFontColor == null) {
			this.buttonFontColor = sharedStyle.buttonFontColor;
		}
		if (this.buttonFontColorHighlighted == null) {
			this.buttonFontColorHighlighted = sharedStyle.buttonFontColorHighlighted;
		}
		// A negative size also counts as unset. For example, -1 here and 14 in the shared style
		// gives 14, while -1 here and 0 in the shared style gives 0.
		if (this.buttonFontSize <= 0) {
			this.buttonFontSize = sharedStyle.buttonFontSize;
		}
		if (!this.buttonFontAllCaps) {
			this.buttonFontAllCaps = sharedStyle.buttonFontAllCaps;
		}
		if (!this.isNoElevation) {
			this.isNoElevation = sharedStyle.isNoElevation;
		}
		if (this.buttonImage == null) {
			this.buttonImage = sharedStyle.buttonImage;
		}
		if (this.buttonImagePressed == null) {
			this.buttonImagePressed = sharedStyle.buttonImagePressed;
		}
		if (this.buttonImageSelected == null) {
			this.buttonImageSelected = sharedStyle.buttonImageSelected;
		}
		if (this.buttonImageActivated == null) {
			this.buttonImageActivated = sharedStyle.buttonImageActivated;
		}
		if (this.labelColor == null) {
			this.labelColor = sharedStyle.labelColor;
		}
		if (this.labelColorPressed == null) {
			this.labelColorPressed = sharedStyle.labelColorPressed;
		}
		if (this.labelColorActivated == null) {
			this.labelColorActivated = sharedStyle.labelColorActivated;
		}
		if (this.labelFont == null) {
			this.labelFont = sharedStyle.labelFont;
		}
		if (this.labelSize <= 0) {
			this.labelSize = sharedStyle.labelSize;
		}
		if (this.labelText == null) {
			this.labelText = sharedStyle.labelText;
		}
		if (this.buttonUrl == null) {
			this.buttonUrl = sharedStyle.buttonUrl;
		}
		if (this.imageUrl == null) {
			this.imageUrl = sharedStyle.imageUrl;
		}
		if (this.imageUrlPressed == null) {
			this.imageUrlPressed = sharedStyle.imageUrlPressed;
		}
		if (this.imageUrlActivated == null) {
			this.imageUrlActivated = sharedStyle.imageUrlActivated;
		}
		if (this.textFieldColor == null) {
			this.textFieldColor = sharedStyle.textFieldColor;
		}
		if (this.textFieldHintColor == null) {
			this.textFieldHintColor = sharedStyle.textFieldHintColor;
		}
		if (this.textFieldBackgroundColor == null) {
			this.textFieldBackgroundColor = sharedStyle.textFieldBackgroundColor;
		}
		if (this.textFieldBorderColor == null) {
			this.textFieldBorderColor = sharedStyle.textFieldBorderColor;
		}
		if (this.textFieldSize <= 0) {
			this.textFieldSize = sharedStyle.textFieldSize;
		}
		if (this.textFieldImageLeft == null) {
			this.textFieldImageLeft = sharedStyle.textFieldImageLeft;
		}
		if (this.textFieldImageRight == null) {
			this.textFieldImageRight = sharedStyle.textFieldImageRight;
		}
		if (this.imageUrlLand == null) {
			this.imageUrlLand = sharedStyle.imageUrlLand;
		}
		if (this.imageUrlLandPressed == null) {
			this.imageUrlLandPressed = sharedStyle.imageUrlLandPressed;
		}
		if (this.imageUrlLandActivated == null) {
			this.imageUrlLandActivated = sharedStyle.imageUrlLandActivated;
		}
		if (this.imageLandscape == null) {
			this.imageLandscape = sharedStyle.imageLandscape;
		}
		if (this.imageBackground == null) {
			this.imageBackground = sharedStyle.imageBackground;
		}
		// This is merged separately from switchBackgroundColor, so an inherited unselected color
		// takes precedence over the getter's fallback to the local selected color.
		if (this.switchBackgroundUnselectedColor == null) {
			this.switchBackgroundUnselectedColor = sharedStyle.switchBackgroundUnselectedColor;
		}
		if (this.switchBackgroundColor == null) {
			this.switchBackgroundColor = sharedStyle.switchBackgroundColor;
		}
		if (this.switchColor == null) {
			this.switchColor = sharedStyle.switchColor;
		}
		if (this.switchColorTint == null) {
			this.switchColorTint = sharedStyle.switchColorTint;
		}
		if (this.seekBarColor == null) {
			this.seekBarColor = sharedStyle.seekBarColor;
		}
		if (this.seekBarThumbColor == null) {
			this.seekBarThumbColor = sharedStyle.seekBarThumbColor;
		}
		if (this.seekBarProgressColor == null) {
			this.seekBarProgressColor = sharedStyle.seekBarProgressColor;
		}
		// The shared side is checked too, so the GradientStyle constructor is called only with a
		// non-null source, and the inherited gradient is a separate instance from the shared one.
		if (this.gradientStyle == null && sharedStyle.gradientStyle != null) {
			this.gradientStyle = new GradientStyle(sharedStyle.gradientStyle); //copy another instance
		}
		if (this.gradientStylePressed == null && sharedStyle.gradientStylePressed != null) {
			this.gradientStylePressed = new GradientStyle(sharedStyle.gradientStylePressed); //copy another instance
		}
		if (this.gradientStyleSelected == null && sharedStyle.gradientStyleSelected != null) {
			this.gradientStyleSelected = new GradientStyle(sharedStyle.gradientStyleSelected); //copy another instance
		}
		if (this.buttonLeftIcon == null) {
			this.buttonLeftIcon = sharedStyle.buttonLeftIcon;
		}
		if (this.buttonRightIcon == null) {
			this.buttonRightIcon = sharedStyle.buttonRightIcon;
		}
		if (this.textColor == null) {
			this.textColor = sharedStyle.textColor;
		}
		if (!this.textAllCaps) {
			this.textAllCaps = sharedStyle.textAllCaps;
		}
		if (this.textBackgroundColor == null) {
			this.textBackgroundColor = sharedStyle.textBackgroundColor;
		}
		if (this.barBackgroundColor == null) {
			this.barBackgroundColor = sharedStyle.barBackgroundColor;
		}
		if (this.buttonBorderColor == null) {
			this.buttonBorderColor = sharedStyle.buttonBorderColor;
		}
		if (this.buttonBorderPressedColor == null) {
			this.buttonBorderPressedColor = sharedStyle.buttonBorderPressedColor;
		}
		if (this.progressOuterCircleColor == null) {
			this.progressOuterCircleColor = sharedStyle.progressOuterCircleColor;
		}
		if (this.progressInnerCircleColor == null) {
			this.progressInnerCircleColor = sharedStyle.progressInnerCircleColor;
		}
		if (this.progressActiveColor == null) {
			this.progressActiveColor = sharedStyle.progressActiveColor;
		}
		if (this.progressInactiveColor == null) {
			this.progressInactiveColor = sharedStyle.progressInactiveColor;
		}
		if (this.progressPlayImageUrl == null) {
			this.progressPlayImageUrl = sharedStyle.progressPlayImageUrl;
		}
	}

	/**
	 * Gson can build instances through this no-arg constructor, leaving absent keys at null, 0 or
	 * false, which are the values applySharedValues treats as unset.
	 */
	public Style() {
	}

	/**
	 * Copies every serialized field, with nested objects copied to the different depths noted
	 * below. contentMap is not copied and starts null, so the first getContentStyle rebuilds it
	 * from the new content list.
	 */
	public Style(Style copy) {
		// Copies the shared config style with this same constructor, which also copies that
		// style's own shared chain, so lookups on the copy fall back to private copies rather than
		// to the original shared instances.
		if (copy.sharedConfigStyle != null) {
			this.sharedConfigStyle = new Style(copy.sharedConfigStyle);
		}
		this.type = copy.type;
		this.id = copy.id;
		this.viewColor = copy.viewColor;
		this.viewImage = copy.viewImage;
		this.buttonColor = copy.buttonColor;
		this.buttonStyle = copy.buttonStyle;
		this.buttonBorderColor = copy.buttonBorderColor;
		this.buttonBorderPressedColor = copy.buttonBorderPressedColor;
		this.buttonSelectedColor = copy.buttonSelectedColor;
		this.button_color_disabled = copy.button_color_disabled;
		this.buttonPressedColor = copy.buttonPressedColor;
		this.buttonFont = copy.buttonFont;
		this.buttonFontColor = copy.buttonFontColor;
		this.buttonFontColorHighlighted = copy.buttonFontColorHighlighted;
		this.buttonFontSize = copy.buttonFontSize;
		this.buttonFontColorDisabled = copy.buttonFontColorDisabled;
		this.buttonFontAllCaps = copy.buttonFontAllCaps;
		this.buttonImage = copy.buttonImage;
		this.buttonImageColor = copy.buttonImageColor;
		this.buttonImageDefault = copy.buttonImageDefault;
		this.buttonImagePressed = copy.buttonImagePressed;
		this.buttonImageSelected = copy.buttonImageSelected;
		this.buttonImageActivated = copy.buttonImageActivated;
		this.buttonImageDisabled = copy.buttonImageDisabled;
		this.buttonImageInactive = copy.buttonImageInactive;
		this.labelColor = copy.labelColor;
		this.labelColorPressed = copy.labelColorPressed;
		this.labelColorActivated = copy.labelColorActivated;
		this.labelFont = copy.labelFont;
		this.labelSize = copy.labelSize;
		this.labelText = copy.labelText;
		this.labelLinkColor = copy.labelLinkColor;
		this.buttonUrl = copy.buttonUrl;
		this.imageUrl = copy.imageUrl;
		this.imageUrlPressed = copy.imageUrlPressed;
		this.imageUrlActivated = copy.imageUrlActivated;
		this.imageUrlLand = copy.imageUrlLand;
		this.imageUrlLandPressed = copy.imageUrlLandPressed;
		this.imageUrlLandActivated = copy.imageUrlLandActivated;
		this.imageLandscape = copy.imageLandscape;
		this.imageBackground = copy.imageBackground;
		this.switchBackgroundUnselectedColor = copy.switchBackgroundUnselectedColor;
		this.switchBackgroundColor = copy.switchBackgroundColor;
		this.switchColor = copy.switchColor;
		this.switchColorTint = copy.switchColorTint;
		this.seekBarColor = copy.seekBarColor;
		this.seekBarThumbColor = copy.seekBarThumbColor;
		this.seekBarProgressColor = copy.seekBarProgressColor;
		this.textFieldColor = copy.textFieldColor;
		this.textFieldHintColor = copy.textFieldHintColor;
		this.textFieldBackgroundColor = copy.textFieldBackgroundColor;
		this.textFieldBorderColor = copy.textFieldBorderColor;
		this.textFieldSecured = copy.textFieldSecured;
		this.textFieldInputType = copy.textFieldInputType;
		this.textFieldSize = copy.textFieldSize;
		this.textFieldImageLeft = copy.textFieldImageLeft;
		this.textFieldImageRight = copy.textFieldImageRight;
		this.textUnderline = copy.textUnderline;
		this.buttonLeftIcon = copy.buttonLeftIcon;
		this.buttonRightIcon = copy.buttonRightIcon;
		// Reads the gradients through the getters and rebuilds each as a new instance, as
		// applySharedValues does when inheriting them.
		this.gradientStyle = copy.getGradientStyle() != null ? new GradientStyle(copy.getGradientStyle()) : null;
		this.gradientStylePressed = copy.getGradientStylePressed() != null ? new GradientStyle(copy.getGradientStylePressed()) : null;
		this.gradientStyleSelected = copy.getGradientStyleSelected() != null ? new GradientStyle(copy.getGradientStyleSelected()) : null;
		this.textColor = copy.textColor;
		this.textAllCaps = copy.textAllCaps;
		this.textBackgroundColor = copy.textBackgroundColor;
		this.barBackgroundColor = copy.barBackgroundColor;
		this.progressOuterCircleColor = copy.progressOuterCircleColor;
		this.progressInnerCircleColor = copy.progressInnerCircleColor;
		this.progressActiveColor = copy.progressActiveColor;
		this.progressInactiveColor = copy.progressInactiveColor;
		this.progressPlayImageUrl = copy.progressPlayImageUrl;
		this.isNoElevation = copy.isNoElevation;
		this.roundLeftTop = copy.roundLeftTop;
		this.roundLeftBottom = copy.roundLeftBottom;
		this.roundRightTop = copy.roundRightTop;
		this.roundRightBottom = copy.roundRightBottom;
		this._3DotsMenuDividerColor = copy._3DotsMenuDividerColor;
		this.textAlignment = copy.textAlignment;
		this.emptyListExplanationType = copy.emptyListExplanationType;
		this.buttonName = copy.buttonName;

		// Always leaves a non-null ArrayList, even when the source has no content. The list is
		// new, but its elements are the same child Style objects, so changing a child is seen
		// through both copies.
		this.content = new ArrayList<>();
		if (copy.content != null) {
			for (int i = 0; i < copy.content.size(); i++) {
				this.content.add(copy.content.get(i));
			}
		}
		// Builds new lists of sections copied with copy(). A null list in the source stays null
		// here, unlike content.
		if (copy.getNavigationSectionList() != null) {
			this.navigationSectionList = new ArrayList<>(copy.navigationSectionList.size());
			for (NavigationSection section : copy.navigationSectionList) {
				this.navigationSectionList.add(section.copy());
			}
		}
		if (copy.headerSectionList != null) {
			this.headerSectionList = new ArrayList<>(copy.headerSectionList.size());
			for (Section section : copy.headerSectionList) {
				this.headerSectionList.add(section.copy());
			}
		}

		// Gives the copy its own Properties through the Properties copy constructor. A null stays
		// null, so getProperties on the copy falls back to the copied shared style.
		this.properties = copy.properties != null ? new Properties(copy.properties) : null;
	}
}
