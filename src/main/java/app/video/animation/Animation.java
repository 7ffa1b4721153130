package app.video.animation;

import org.xmlpull.v1.XmlPullParser;

import app.video.xml.SceneElement;
import app.video.xml.SceneGroup;

/**
 * An animation of a scene group read from XML; it can be started, paused and resumed, and keeps the time it has
 * run.
 */
public class Animation {
    public final SceneGroup target;
    public String name;
    public boolean running;
    public long startTime;
    public long elapsed;

    public Animation(SceneGroup target) {
        this.target = target;
    }

    /** Reads the name, then skips the element's content. True once its end tag is reached. */
    public boolean parse(XmlPullParser parser) {
        this.name = parser.getAttributeValue(null, "name");
        return SceneElement.skipElement(parser, parser.getName());
    }

    public void start() {
        elapsed = 0;
        startTime = System.currentTimeMillis();
        running = true;
    }

    public void pause() {
        if (running) {
            elapsed += System.currentTimeMillis() - startTime;
            running = false;
        }
    }

    public void resume() {
        if (!running) {
            startTime = System.currentTimeMillis();
            running = true;
        }
    }
}
