package app.video.xml;

import org.xmlpull.v1.XmlPullParser;

import app.video.xml.scene.SceneContext;

/**
 * An image node of an XML scene; its "src" attribute is the image's path.
 */
public class ImageElement extends SceneElement {
    public String imagePath;

    public ImageElement(SceneContext scene) {
        super(scene);
    }

    @Override
    public void readAttributes(XmlPullParser parser) {
        super.readAttributes(parser);
        this.imagePath = parser.getAttributeValue(null, "src");
    }

    public String getImagePath() {
        return imagePath;
    }
}
