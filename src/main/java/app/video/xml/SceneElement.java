package app.video.xml;

import org.xmlpull.v1.XmlPullParser;

import app.video.xml.property.DimensionProperty;
import app.video.xml.scene.SceneContext;
import app.view.callbacks.ActionTarget;

/**
 * A leaf node of an XML scene (image, frame, text, number, button, slider): its name and position attributes,
 * the group it is attached to and the tag it carries. Its position on the screen is its group's total plus its own.
 */
public class SceneElement implements ActionTarget {
    public final SceneContext scene;
    public String name;
    public Object tag;
    public SceneGroup group;
    public DimensionProperty xProperty;
    public DimensionProperty yProperty;
    public float left;
    public float top;

    public SceneElement(SceneContext scene) {
        this.scene = scene;
    }

    /** Reads the attributes, then skips the element's content. True once its end tag is reached. */
    public boolean parse(XmlPullParser parser, String tagName) {
        readAttributes(parser);
        return skipElement(parser, tagName);
    }

    /** Skips the content of the element the parser is on. True once its end tag is reached. */
    public static boolean skipElement(XmlPullParser parser, String tagName) {
        try {
            int depth = 1;
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type == XmlPullParser.START_TAG) {
                    depth++;
                } else if (type == XmlPullParser.END_TAG && --depth == 0 && tagName.equals(parser.getName())) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public void readAttributes(XmlPullParser parser) {
        this.name = parser.getAttributeValue(null, "name");
        this.xProperty = new DimensionProperty(scene, "x", parser.getAttributeValue(null, "x"), 0.0F, null, true);
        this.yProperty = new DimensionProperty(scene, "y", parser.getAttributeValue(null, "y"), 0.0F, null, true);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void attachTo(SceneGroup group) {
        this.group = group;
        group.addChild(this);
    }

    /** Follows a change of the group's position. */
    @Override
    public void load(String property) {
        if (group == null || xProperty == null) {
            return;
        }
        if ("x".equals(property)) {
            left = group.getTotalX() + xProperty.getValue();
        } else if ("y".equals(property)) {
            top = group.getTotalY() + yProperty.getValue();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public SceneContext getRenderer() {
        return scene;
    }
}
