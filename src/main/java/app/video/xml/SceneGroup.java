/*
 * Builds one node of a scene tree from XML and keeps its transform, alpha and visibility state.
 * parseElement reads the node's attributes into DimensionProperty objects, then sends each nested
 * start tag through tagHandlers to a read method that builds an image, frame, text, number,
 * button, slider, nested group or animation and registers named results in the scene. Setters
 * store a value and call load with the property name on every entry in childListeners. The
 * getTotal methods then combine that value with the parent chain. Visibility changes also pause or
 * resume the group's animations, switch its sliders and publish the combined visibility as a scene
 * variable.
 */
package app.video.xml;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

import app.video.animation.Animation;
import app.video.animation.AlphaAnimation;
import app.video.animation.PositionAnimation;
import app.video.animation.RotationAnimation;
import app.video.button.ButtonElement;
import app.video.xml.property.DimensionProperty;
import app.video.slider.SliderElement;
import app.video.xml.scene.SceneContext;
import app.view.callbacks.ActionTarget;
import app.view.callbacks.Mapper;
import app.view.callbacks.NamedItems;

/**
 * Serves as parent and notification hub for its children, and as the target that its animations
 * and DimensionProperty values drive through the PlaybackController and ActionTarget calls.
 */
public class SceneGroup implements DimensionProperty.PlaybackController, ActionTarget, NamedItems{
    /**
     * Maps a child tag name such as "Image" or "Group" to the handler that parses it; filled by
     * initTagHandlers in the constructor.
     */
    public HashMap<String, Mapper<XmlPullParser, Void>> tagHandlers;
    public SceneContext scene;
    public ArrayList<ImageElement> images;
    public SceneGroup parent;
    /**
     * Receives load(propertyName) whenever a transform or property of this group changes; nested
     * groups are added here by setParent.
     */
    public ArrayList<ActionTarget> childListeners;
    public Object tag;
    public ArrayList<Animation> animations;
    public ArrayList<SliderElement> sliders;
    /**
     * Buttons whose refreshPosition is called after any x or y change, from setPosition, translate
     * or setProperty.
     */
    public ArrayList<ButtonElement> updatables;
    public String elementName;
    /**
     * Set by setPosition and added, with offsetX and xProperty, into getTotalX; translateY works
     * the same way for y.
     */
    public float translateX;
    public float translateY;
    /**
     * Set by translate, separately from translateX/translateY, so the two offsets add up rather
     * than overwrite each other.
     */
    public float offsetY;
    public float offsetX;
    /**
     * Runtime alpha on the 0..255 scale, multiplied with alphaProperty in getTotalAlpha.
     */
    public float alphaValue;
    public float rotationValue;
    public float rotationXValue;
    public float rotationYValue;
    /**
     * Runtime "active" factor, taken from the active attribute in parseElement and changed by
     * setActive; multiplied into getTotalVisibility.
     */
    public float visibilityValue;
    public DimensionProperty xProperty;
    public DimensionProperty yProperty;
    public DimensionProperty widthProperty;
    public DimensionProperty heightProperty;
    public DimensionProperty alphaProperty;
    public DimensionProperty rotationProperty;
    public DimensionProperty rotationXProperty;
    public DimensionProperty rotationYProperty;
    public DimensionProperty layeredProperty;
    public DimensionProperty visibilityProperty;
    public DimensionProperty clipProperty;

    /**
     * Only the lists and handlers are created here; the DimensionProperty fields stay null until
     * parseElement runs, so methods that read them need a parsed group.
     */
    public SceneGroup(SceneContext ctx) {
        this.scene = ctx;
        this.childListeners = new ArrayList<ActionTarget>();
        // Starts fully opaque, so getTotalAlpha depends only on alphaProperty until setAlpha is
        // called.
        this.alphaValue = 255.0F;
        this.animations = new ArrayList<Animation>();
        this.sliders = new ArrayList<SliderElement>();
        this.updatables = new ArrayList<ButtonElement>();
        this.images = new ArrayList<ImageElement>();
        // Handlers must exist before parseElement starts dispatching child tags.
        this.initTagHandlers();
    }

    @Override
    public void runPlayCommand(String command) {
        // Any command other than "play" or "stop" is ignored.
        if(command.equals("play")) {
            this.resume();
        } else if(command.equals("stop")) {
            this.pause();
        }

    }

    @Override
    public void start() {
        // Starts every animation read from this group's child tags; nested groups keep their own
        // lists.
        Iterator i = this.animations.iterator();

        while(i.hasNext()) {
            ((Animation)i.next()).start();
        }

    }

    @Override
    public void load(String property) {
        // Forwards a property change from above to every child, so a change to an ancestor reaches
        // the whole subtree.
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ((ActionTarget)i.next()).load(property);
        }

    }

    @Override
    public String getName() {
        return this.elementName;
    }

    @Override
    public SceneContext getRenderer() {
        return this.scene;
    }

    @Override
    public void runVisibilityCommand(String command) {
        // Accepts only the strings "true", "false" and "toggle"; any other command changes
        // nothing.
        if(command.equals("true")) {
            this.visibilityProperty.setValue(1.0F);
        } else if(command.equals("false")) {
            this.visibilityProperty.setValue(0.0F);
        } else if(command.equals("toggle")) {
            // The toggle compares against exactly 1.0, so a fractional value such as 0.5 is set to
            // 1 rather than 0.
            if(this.visibilityProperty.getValue() == 1.0F) {
                this.visibilityProperty.setValue(0.0F);
            } else {
                this.visibilityProperty.setValue(1.0F);
            }
        }

    }

    @Override
    public void pause() {
        Iterator i = this.animations.iterator();

        while(i.hasNext()) {
            ((Animation)i.next()).pause();
        }

    }

    @Override
    public void resume() {
        Iterator i = this.animations.iterator();

        while(i.hasNext()) {
            ((Animation)i.next()).resume();
        }

    }

    /**
     * Returns the group's own height property, without any parent contribution.
     */
    public float getHeight() {
        return this.heightProperty.getValue();
    }

    @Override
    public void setRotationX(float value) {
        // The new value takes effect through getTotalRotationX, which children read when they
        // handle load("rotationX").
        this.rotationXValue = value;
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ((ActionTarget)i.next()).load("rotationX");
        }

    }

    @Override
    public void setVisibility(float value) {
        this.visibilityProperty.setValue(value);
    }

    @Override
    public void setPosition(float x, float y) {
        // Writes translateX/translateY, not offsetX/offsetY, so a later translate call does not
        // erase this position.
        this.translateX = x;
        this.translateY = y;
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            updatable.load("x");
            updatable.load("y");
        }

        // Buttons are refreshed after the children, so both see the already stored coordinates.
        i = this.updatables.iterator();

        while(i.hasNext()) {
            ButtonElement button = (ButtonElement)i.next();
            button.refreshPosition();
        }

    }

    @Override
    public void moveBy(float x, float y) {
    }

    @Override
    public void setActive(float value) {
        // Goes through setProperty("visibility", ...) so that the animation, slider and
        // scene-variable updates run; setProperty does not read its value argument, so only the
        // name matters there.
        this.visibilityValue = value;
        this.setProperty("visibility", 0.0F);
    }

    @Override
    public void setRotation(float value) {
        this.rotationValue = value;
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            updatable.load("rotation");
        }

    }

    @Override
    public void setRotationY(float depth) {
        this.rotationYValue = depth;
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            updatable.load("rotationY");
        }

    }

    @Override
    public void setAlpha(float speed) {
        // Stored on the same 0..255 scale as alphaProperty, so 127.5 would halve the group's
        // opacity.
        this.alphaValue = speed;
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            updatable.load("alpha");
        }

    }

    @Override
    public void translate(float x, float y) {
        // Both offsets are summed into getTotalX/getTotalY together with translateX/translateY and
        // the x/y properties.
        this.offsetX = x;
        this.offsetY = y;
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            updatable.load("x");
            updatable.load("y");
        }

        i = this.updatables.iterator();

        while(i.hasNext()) {
            ButtonElement button = (ButtonElement)i.next();
            button.refreshPosition();
        }

    }

    @Override
    public void setProperty(String propertyName, float value) {
        // Every child is told first, whatever the property name, before the group runs the extra
        // x/y and visibility handling below.
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            updatable.load(propertyName);
        }

        if(propertyName.equals("x") || propertyName.equals("y")) {
            Iterator s = this.updatables.iterator();

            while(s.hasNext()) {
                ButtonElement visible = (ButtonElement)s.next();
                visible.refreshPosition();
            }
        }

        if(propertyName.equals("visibility")) {
            // The test uses the combined visibility, so a hidden parent pauses this group even
            // when its own visibility is 1; for example, parent 0 times own 1 times active 1 gives
            // 0, so pause() runs and sliders get "false".
            if(this.getTotalVisibility() != 0.0F) {
                this.resume();
                i = this.sliders.iterator();

                while(i.hasNext()) {
                    SliderElement s = (SliderElement)i.next();
                    s.setState("true");
                }
            } else {
                this.pause();
                i = this.sliders.iterator();

                while(i.hasNext()) {
                    SliderElement s = (SliderElement)i.next();
                    s.setState("false");
                }
            }

            // Publish the effective visibility of a named group as a scene variable
            if(this.elementName != null) {
                // Float concatenation gives strings such as "1.0", so a group named "menu" stores
                // "menu.visibility" = "1.0".
                this.scene.setVariable(this.elementName + "" + ".visibility", "" + this.getTotalVisibility());
            }
        }

    }

    public void addUpdatable(ButtonElement element) {
        this.updatables.add(element);
    }

    /**
     * Parses an ImageNumber tag. Only on a successful parse does it copy the group's tag, attach
     * the element to this group and register it by name in scene.namedElements.
     */
    public final void readImageNumber(XmlPullParser parser) {
        ImageNumberElement iel = new ImageNumberElement(this.scene);
        if(iel.parse(parser, "ImageNumber")) {
            iel.setTag(this.tag);
            iel.attachTo(this);
            if(iel.getName() != null) {
                this.scene.namedElements.put(iel.getName(), iel);
            }
        }

    }

    public final void addImage(ImageElement image) {
        this.images.add(image);
    }

    /**
     * Same pattern as readImageNumber for a Text tag: parse, then tag, attach and register by name
     * only on success.
     */
    public final void readText(XmlPullParser parser) {
        TextElement el = new TextElement(this.scene);
        if(el.parse(parser, "Text")) {
            el.setTag(this.tag);
            el.attachTo(this);
            if(el.getName() != null) {
                this.scene.namedElements.put(el.getName(), el);
            }
        }

    }

    /**
     * Sums x down the parent chain; e.g. a parent with x 10 and translateX 5 gives 15, and a child
     * with x 20 then gives 35.
     */
    public float getTotalX() {
        float x = 0.0F;
        if(this.parent != null) {
            x = this.parent.getTotalX();
        }

        return x + this.xProperty.getValue() + this.offsetX + this.translateX;
    }

    /**
     * Same chain sum as getTotalX, using the y property, offsetY and translateY.
     */
    public float getTotalY() {
        float y = 0.0F;
        if(this.parent != null) {
            y = this.parent.getTotalY();
        }

        return y + this.yProperty.getValue() + this.offsetY + this.translateY;
    }

    /**
     * The parent's total is divided by 255 to become a 0..1 factor and multiplied with this
     * group's two 0..255 values. For example, a parent total of 128 gives p of about 0.502, and a
     * child with alpha 255 and alphaValue 255 gives 0.502*255*255/255 + 0.5, about 128.5,
     * truncated to 128.
     */
    public float getTotalAlpha() {
        float p = 1.0F;
        if(this.parent != null) {
            p = this.parent.getTotalAlpha() / 255.0F;
        }

        // Alpha on the 0..255 scale, rounded to a whole number
        return (float)((int)(p * this.alphaProperty.getValue() * this.alphaValue / 255.0F + 0.5F));
    }

    /**
     * The null check gives false when parseElement has not run; otherwise only an exact value of 1
     * counts as clipped.
     */
    public boolean isClipped() {
        return this.clipProperty != null && this.clipProperty.getValue() == 1.0F;
    }

    /**
     * Rotations add along the chain; a parent at 30 and a child with rotation 15 and rotationValue
     * 0 give 45.
     */
    public float getTotalRotation() {
        float parentValue = 0.0F;
        if(this.parent != null) {
            parentValue = this.parent.getTotalRotation();
        }

        return parentValue + this.rotationProperty.getValue() + this.rotationValue;
    }

    public float getTotalRotationX() {
        float parentValue = 0.0F;
        if(this.parent != null) {
            parentValue = this.parent.getTotalRotationX();
        }

        return parentValue + this.rotationXProperty.getValue() + this.rotationXValue;
    }

    public float getTotalRotationY() {
        float parentValue = 0.0F;
        if(this.parent != null) {
            parentValue = this.parent.getTotalRotationY();
        }

        return parentValue + this.rotationYProperty.getValue() + this.rotationYValue;
    }

    /**
     * A product rather than a sum, so any ancestor at 0 hides the whole subtree; 1 * 0.5 * 1 gives
     * 0.5.
     */
    public float getTotalVisibility() {
        float parentValue = 1.0F;
        if(this.parent != null) {
            parentValue = this.parent.getTotalVisibility();
        }

        return parentValue * this.visibilityProperty.getValue() * this.visibilityValue;
    }

    public float getWidth() {
        return this.widthProperty.getValue();
    }

    public ArrayList<ImageElement> getImages() {
        return this.images;
    }

    /**
     * An animation that parses successfully is registered both with the scene and in this group's
     * list, which start, pause and resume walk.
     */
    public final void readAlphaAnimation(XmlPullParser parser) {
        AlphaAnimation animation = new AlphaAnimation(this);
        if(animation.parse(parser)) {
            this.scene.registerAnimation(animation);
            this.animations.add(animation);
        }

    }

    public final void readPositionAnimation(XmlPullParser parser) {
        PositionAnimation animation = new PositionAnimation(this);
        if(animation.parse(parser)) {
            this.scene.registerAnimation(animation);
            this.animations.add(animation);
        }

    }

    public final void readRotationAnimation(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        if(animation.parse(parser)) {
            this.scene.registerAnimation(animation);
            this.animations.add(animation);
        }

    }

    public final void attachImage(ImageElement image) {
        image.setTag(this.tag);
        image.attachTo(this);
        if(image.getName() != null) {
            this.scene.namedElements.put(image.getName(), image);
        }

    }

    /**
     * layeredProperty is already set when child tags are read, because parseElement creates it
     * before its dispatch loop.
     */
    public final void readImage(XmlPullParser parser) {
        ImageElement image = new ImageElement(this.scene);
        if(image.parse(parser, "Image")) {
            // In a layered group, images without a path are collected instead of attached
            if(this.layeredProperty.getValue() == 1.0F && TextUtils.isEmpty(image.getImagePath())) {
                this.addImage(image);
            } else {
                this.attachImage(image);
            }
        }

    }

    public final void readFrame(XmlPullParser parser) {
        FrameElement frame = new FrameElement(this.scene);
        if(frame.parse(parser, "Frame")) {
            frame.setTag(this.tag);
            frame.attachTo(this);
            if(frame.getName() != null) {
                this.scene.namedElements.put(frame.getName(), frame);
            }
        }

    }

    /**
     * The button is attached before parse runs, unlike the other read methods, which attach only
     * after a successful parse; it joins scene.interactives only when parsing succeeds.
     */
    public final void readButton(XmlPullParser parser) {
        ButtonElement btn = new ButtonElement(this.scene);
        btn.attachTo(this);
        if(btn.parse(parser, "Button")) {
            this.scene.interactives.add(btn);
            if(btn.getName() != null) {
                this.scene.namedElements.put(btn.getName(), btn);
            }
        }

    }

    public void addChild(ActionTarget childListener) {
        this.childListeners.add(childListener);
    }

    public final void readGroup(XmlPullParser parser) {
        // The tag is copied before parsing because the nested group's own read methods pass its
        // tag to the children they create during parseElement.
        SceneGroup group = new SceneGroup(this.scene);
        group.setTag(this.tag);
        if(group.parseElement(parser, "Group")) {
            // The parent is linked only after the nested group's closing tag, so while it parses,
            // its parent is null and a failed group is never added to childListeners.
            group.setParent(this);
            if(group.getName() != null) {
                this.scene.namedElements.put(group.getName(), group);
            }
        }

    }

    /**
     * Sliders are not attached through attachTo; besides scene.interactives and the name map, they
     * are kept in sliders so that visibility changes can switch their state.
     */
    public final void readSlider(XmlPullParser parser) {
        SliderElement sl = new SliderElement(this.scene);
        if(sl.parse(parser, "Slider")) {
            this.scene.interactives.add(sl);
            if(sl.getName() != null) {
                this.scene.namedElements.put(sl.getName(), sl);
            }

            this.sliders.add(sl);
        }

    }

    /**
     * Runs once the closing tag is reached. It passes the group to applyTo for every transform,
     * alpha and visibility property; layered and clip are never applied and are only read by
     * value.
     */
    public void refreshProperties() {
        this.xProperty.applyTo(this);
        this.yProperty.applyTo(this);
        this.widthProperty.applyTo(this);
        this.heightProperty.applyTo(this);
        this.alphaProperty.applyTo(this);
        this.rotationProperty.applyTo(this);
        this.rotationXProperty.applyTo(this);
        this.rotationYProperty.applyTo(this);
        this.visibilityProperty.applyTo(this);
    }

    /**
     * The elementName parameter shadows the field. The field receives the name attribute, while
     * the parameter is the tag name whose end tag ends the loop, such as "Group".
     */
    public boolean parseElement(XmlPullParser parser, String elementName) {
        try {
            this.elementName = parser.getAttributeValue(null, "name");
            this.xProperty = new DimensionProperty(this.scene, "x", parser.getAttributeValue(null, "x"), 0.0F, null, true);
            this.yProperty = new DimensionProperty(this.scene, "y", parser.getAttributeValue(null, "y"), 0.0F, null, true);
            // The short attribute "w" wins; "width" is read only when "w" is absent, and the same
            // fallback applies to "h"/"height" and "rotation"/"angle".
            String value = parser.getAttributeValue(null, "w");
            if(value == null) {
                value = parser.getAttributeValue(null, "width");
            }

            this.widthProperty = new DimensionProperty(this.scene, "width", value, 0.0F, null, true);
            value = parser.getAttributeValue(null, "h");
            if(value == null) {
                value = parser.getAttributeValue(null, "height");
            }

            this.heightProperty = new DimensionProperty(this.scene, "height", value, 0.0F, null, true);
            // Defaults: alpha 255, and visibility and active 1, so an element with none of these
            // attributes is fully shown.
            this.alphaProperty = new DimensionProperty(this.scene, "alpha", parser.getAttributeValue(null, "alpha"), 255.0F, null, false);
            value = parser.getAttributeValue(null, "rotation");
            if(value == null) {
                value = parser.getAttributeValue(null, "angle");
            }

            this.rotationProperty = new DimensionProperty(this.scene, "rotation", value, 0.0F, null, false);
            this.rotationXProperty = new DimensionProperty(this.scene, "rotationX", parser.getAttributeValue(null, "rotationX"), 0.0F, null, false);
            this.rotationYProperty = new DimensionProperty(this.scene, "rotationY", parser.getAttributeValue(null, "rotationY"), 0.0F, null, false);
            // The active attribute is resolved once into visibilityValue; its DimensionProperty is
            // not kept.
            DimensionProperty visible = new DimensionProperty(this.scene, "active", parser.getAttributeValue(null, "active"), 1.0F, null, false);
            this.visibilityValue = visible.getValue();
            this.visibilityProperty = new DimensionProperty(this.scene, "visibility", parser.getAttributeValue(null, "visibility"), 1.0F, null, false);
            this.layeredProperty = new DimensionProperty(this.scene, "layered", parser.getAttributeValue(null, "layered"), 0.0F, null, false);
            this.clipProperty = new DimensionProperty(this.scene, "clip", parser.getAttributeValue(null, "clip"), 0.0F, null, false);

            // Child tags are dispatched to their handlers until the closing tag of this element
            while(true) {
                int type = parser.next();
                // 1 is XmlPullParser.END_DOCUMENT; reaching the end of the input before this
                // element's closing tag counts as a failure.
                if(type == 1) {
                    return false;
                }

                switch(type) {
                    // 2 is START_TAG. An unknown tag has no handler, so it is skipped while the
                    // loop goes on scanning its children.
                    case 2:
                        Mapper<XmlPullParser, Void> handler = this.tagHandlers.get(parser.getName());
                        if(handler != null) {
                            handler.apply(parser);
                        }
                        break;
                    // 3 is END_TAG. Nested elements of the same name are consumed by their own
                    // parseElement call, so only this element's end tag returns here.
                    case 3:
                        if(parser.getName().equals(elementName)) {
                            this.refreshProperties();
                            return true;
                        }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Only children that also implement NamedItems receive the label; other children are skipped.
     */
    @Override
    public void select(String label) {
        Iterator i = this.childListeners.iterator();

        while(i.hasNext()) {
            ActionTarget updatable = (ActionTarget)i.next();
            if(updatable instanceof NamedItems) {
                ((NamedItems)updatable).select(label);
            }
        }

    }

    public ArrayList<ActionTarget> getChildren() {
        return this.childListeners;
    }

    /**
     * Each handler passes the enclosing group, SceneGroup.this, to a static parse method, which
     * calls the matching read method on that group.
     */
    public void initTagHandlers() {
        this.tagHandlers = new HashMap<String, Mapper<XmlPullParser, Void>>();
        this.tagHandlers.put("Image", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseImage(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("Frame", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseFrame(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("Text", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseText(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("ImageNumber", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseImageNumber(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("Slider", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseSlider(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("Button", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseButton(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("Group", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseGroup(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("PositionAnimation", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parsePositionAnimation(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("AlphaAnimation", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseAlphaAnimation(SceneGroup.this, parser);
                return null;
            }
        });
        this.tagHandlers.put("RotationAnimation", new Mapper<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                SceneGroup.parseRotationAnimation(SceneGroup.this, parser);
                return null;
            }
        });
    }

    /**
     * Sets the parent before registering with it, so the parent can notify this group and this
     * group's getTotal methods include the parent's values.
     */
    public void setParent(SceneGroup parent) {
        this.parent = parent;
        parent.addChild(this);
    }

    /**
     * Static entry used by the "Image" handler; it only delegates to readImage on the given group.
     */
    public static void parseImage(SceneGroup cel, XmlPullParser parser) {
        cel.readImage(parser);
    }

    public static void parseFrame(SceneGroup cel, XmlPullParser parser) {
        cel.readFrame(parser);
    }

    public static void parseButton(SceneGroup cel, XmlPullParser parser) {
        cel.readButton(parser);
    }

    public static void parseSlider(SceneGroup cel, XmlPullParser parser) {
        cel.readSlider(parser);
    }

    /**
     * Static entry used by the "Group" handler; the nested group it creates becomes a child of
     * cel.
     */
    public static void parseGroup(SceneGroup cel, XmlPullParser parser) {
        cel.readGroup(parser);
    }

    public static void parsePositionAnimation(SceneGroup cel, XmlPullParser parser) {
        cel.readPositionAnimation(parser);
    }

    public static void parseAlphaAnimation(SceneGroup cel, XmlPullParser parser) {
        cel.readAlphaAnimation(parser);
    }

    public static void parseRotationAnimation(SceneGroup cel, XmlPullParser parser) {
        cel.readRotationAnimation(parser);
    }

    public static void parseText(SceneGroup cel, XmlPullParser parser) {
        cel.readText(parser);
    }

    public static void parseImageNumber(SceneGroup cel, XmlPullParser parser) {
        cel.readImageNumber(parser);
    }

}
