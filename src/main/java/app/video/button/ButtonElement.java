package app.video.button;

import android.graphics.RectF;

import org.xmlpull.v1.XmlPullParser;

import app.video.xml.SceneElement;
import app.video.xml.property.DimensionProperty;
import app.video.xml.scene.SceneContext;

/**
 * A button node of an XML scene: the area that takes touches, placed at its group's position plus its own.
 */
public class ButtonElement extends SceneElement {
    public DimensionProperty widthProperty;
    public DimensionProperty heightProperty;
    public final RectF bounds = new RectF();

    public ButtonElement(SceneContext scene) {
        super(scene);
    }

    @Override
    public void readAttributes(XmlPullParser parser) {
        super.readAttributes(parser);
        this.widthProperty = new DimensionProperty(scene, "width", parser.getAttributeValue(null, "w"), 0.0F, null, true);
        this.heightProperty = new DimensionProperty(scene, "height", parser.getAttributeValue(null, "h"), 0.0F, null, true);
    }

    /** Places the touch area again after the group has moved. */
    public void refreshPosition() {
        if (group == null || xProperty == null) {
            return;
        }
        float x = group.getTotalX() + xProperty.getValue();
        float y = group.getTotalY() + yProperty.getValue();
        bounds.set(x, y, x + widthProperty.getValue(), y + heightProperty.getValue());
    }
}
