/*
 * Parses a nested Group from XML into SceneGroup objects and checks how they combine. The inner
 * group is registered by name in the scene, refers back to the outer group, and adds its x to its
 * parent's. With no alpha of its own, it takes the outer 128. The outer group's visibility is
 * published as a scene variable, and play and stop commands toggle the inner group's animation.
 */
package app.video.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import app.video.animation.Animation;
import app.video.xml.scene.SceneContext;

@RunWith(RobolectricTestRunner.class)
public class SceneGroupTest {

    @Test
    public void nestedGroupAddsUpAndPlayCommandsRunItsAnimations() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader("<Group name=\"outer\" x=\"100\" alpha=\"128\">"
                + "<Group name=\"inner\" x=\"20\"><AlphaAnimation/><Image name=\"pic\" x=\"5\"/></Group></Group>"));
        // One next() moves the parser onto the outer Group start tag, where parseElement begins
        // reading.
        parser.next();
        SceneContext scene = new SceneContext(RuntimeEnvironment.getApplication());
        SceneGroup outer = new SceneGroup(scene);
        assertTrue(outer.parseElement(parser, "Group"));

        SceneGroup inner = (SceneGroup) scene.namedElements.get("inner");
        assertSame(outer, inner.parent);
        // The outer x of 100 plus the inner x of 20 gives a total of 120.
        assertEquals(120.0F, inner.getTotalX(), 0.0F);
        assertEquals(128.0F, inner.getTotalAlpha(), 0.0F);
        // Scene variables are keyed as the element name followed by ".visibility".
        assertEquals("1.0", scene.variables.get("outer.visibility"));

        Animation animation = inner.animations.get(0);
        // Stopping first means the later play must restart a stopped animation, not just confirm
        // one that is already running.
        inner.runPlayCommand("stop");
        assertFalse(animation.running);
        inner.runPlayCommand("play");
        assertTrue(animation.running);
    }
}
