/*
 * Runs MediaScreen and its parts under Robolectric against a local HTTP server started once for
 * the class. The tests cover list loading and paging, menu taps, drag scrolling and snapping,
 * playback from a tapped item, and the texture cache's user count. setUp resets Gdx's files, app,
 * input and graphics before each test, and each test builds its own screen. Player and
 * TextureCache are singletons, so their state carries over from one test to the next.
 */
package com.torranix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sun.net.httpserver.HttpServer;
import com.torranix.ui.cache.TextureCache;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.widget.BaseItem;
import com.torranix.ui.widget.MenuItem;
import com.torranix.ui.widget.page.MediaPage;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import server.ContentServer;

/**
 * The screen as the launcher makes it, against the content server stand-in. The libGDX backend is
 * stood in for: work posted to the render thread does not run, so media cells, which make fonts,
 * are not made; where a job needs cells, plain items stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreenTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the launcher's backend loads libGDX's natives, which these machines may lack
        GdxNativesLoader.disableNativesLoading = true;
        // The server listens on the port named in server.txt, the same setting ImageUrlResolver
        // resolves paths against.
        server = ContentServer.start(new URL(new HeadlessFiles().internal("server.txt").readString().trim()).getPort());
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) shuts the server down without waiting for exchanges in progress.
        server.stop(0);
    }

    @Before
    public void setUp() {
        // HeadlessFiles reads server.txt, categories.txt and the other assets straight from the
        // filesystem.
        Gdx.files = new HeadlessFiles();
        // With a mocked Application, posted runnables never run, and so the toast's action and the
        // cell building never happen.
        Gdx.app = mock(Application.class);
        Gdx.input = mock(Input.class);
        Gdx.graphics = mock(Graphics.class);
        // At 1920 by 1080, every ScreenScale factor is 1, so design numbers equal pixels.
        // MediaPage is then 1000 high and sits at x 380.
        when(Gdx.graphics.getWidth()).thenReturn(1920);
        when(Gdx.graphics.getHeight()).thenReturn(1080);
    }

    /**
     * Polls for up to 100 × 50 ms = 5 s and returns quietly on timeout, so the assertion that
     * follows reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    private static void addCell(MediaPage page, int index) {
        BaseItem cell = new BaseItem();
        cell.setName("media-" + index);
        // Mirrors MediaPage's grid with its first row top at 1000 − 350 = 650. Index 4, for
        // example, lands at x 507, y 300.
        cell.setBounds(index % 3 * 507, 650 - index / 3 * 350, 507, 350);
        page.addActor(cell);
    }

    @Test
    public void loadsListPages() throws Exception {
        // The constructor opens category 0, so its first list page starts loading at once.
        MediaScreen screen = new MediaScreen();
        MediaPage page = screen.findActor("mediaPage");
        ArrayList<MediaBean> items = page.getItems();
        // The page's items fill from the network thread, so the test polls instead of reading them
        // at once.
        waitFor(() -> items.size() == 5);
        assertEquals("流浪地球", items.get(0).getLabel());
        assertEquals("123万", items.get(0).getNumOfVisit());
        assertEquals("暂无", items.get(1).getNumOfVisit());
        assertEquals("8,765", items.get(2).getNumOfVisit());
        // After the first page, the screen records that a next page exists, so loadNextPage has
        // something to fetch.
        assertTrue(screen.hasNextPage);

        screen.loadNextPage();
        waitFor(() -> items.size() == 10);
        assertEquals("哪吒之魔童降世", items.get(5).getLabel());

        BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        // This path has no list, so the listener gets false and the items stay at 10.
        screen.loadList("list/none/1", results::add);
        assertEquals(false, results.poll(5, TimeUnit.SECONDS));
        assertEquals(10, items.size());

        // The callback is fed a body directly. The size going from 10 to 11 shows that only one of
        // its two entries becomes an item.
        new MediaListCallback(screen, results::add, page).onResponse(true, "{\"1\":{\"img\":\"a.png\",\"url\":\"a.mp4\","
                + "\"title\":\"%B3%A4%B3%C7\",\"num\":\"\"},\"2\":{\"img\":\"b.png\",\"url\":\"b.mp4\",\"title\":\"%G0\"}}");
        assertEquals(true, results.poll(5, TimeUnit.SECONDS));
        assertEquals(11, items.size());
        assertEquals("长城", items.get(10).getLabel());
    }

    @Test
    public void tappingAMenuItemOpensItsCategory() throws Exception {
        MediaScreen screen = new MediaScreen();
        ArrayList<MediaBean> items = screen.<MediaPage>findActor("mediaPage").getItems();
        waitFor(() -> items.size() == 5);
        // menu-1 spans 200 to 320 down the screen
        screen.touchDown(100, 260, 0, 0);
        // Down then up at the same point acts as a tap. It clears the page and loads category 1,
        // whose list has 3 items.
        screen.touchUp(100, 260, 0, 0);
        waitFor(() -> items.size() == 3);
        assertEquals("琅琊榜", items.get(0).getLabel());
        assertTrue(screen.<MenuItem>findActor("menu-1").isSelected());
        assertFalse(screen.<MenuItem>findActor("menu-0").isSelected());
    }

    @Test
    public void draggingScrollsThePageUnderTheFingerAndReleaseSnapsIt() {
        MediaScreen screen = new MediaScreen();
        MediaPage page = screen.findActor("mediaPage");
        for (int i = 0; i < 6; i++) {
            addCell(page, i);
        }
        Actor first = page.findActor("media-0");
        screen.touchDown(600, 200, 0, 0);
        screen.touchDragged(600, 210, 0);
        // The finger moved 10 px down the screen and the first cell moved 50 down, from 650 to
        // 600. Release returns it to 650.
        assertEquals(600, first.getY(), 0);
        screen.touchUp(600, 210, 0, 0);
        assertEquals(650, first.getY(), 0);

        Actor menu = screen.findActor("menu-0");
        float menuY = menu.getY();
        screen.touchDown(100, 150, 0, 0);
        // At x 100 the touch is over the menu. A 10 px move up lifts the menu 50 and leaves the
        // media page where it was.
        screen.touchDragged(100, 140, 0);
        assertEquals(menuY + 50, menu.getY(), 0);
        assertEquals(650, first.getY(), 0);
        screen.touchUp(100, 140, 0, 0);
        assertEquals(menuY, menu.getY(), 0);

        // a fast drag down over a row near the page bottom takes it to the bottom, no further
        Actor fourth = page.findActor("media-3");
        screen.touchDown(600, 500, 0, 0);
        screen.touchDragged(600, 600, 0);
        // media-3 started at 650 − 350 = 300 and stops at 0, the page's bottom edge.
        assertEquals(0, fourth.getY(), 0);
    }

    @Test
    public void tappingAMediaItemPlaysFromIt() {
        ArrayList<MediaBean> list = new ArrayList<>();
        for (String url : new String[] {"video/a.mp4", "video/b.mp4"}) {
            MediaBean media = new MediaBean();
            media.setUrl(url);
            list.add(media);
        }
        // The VideoView comes from Robolectric's application, so Player runs without the launcher.
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        boolean[] ended = {false};
        Player.getInstance().play(view, list, 0, () -> ended[0] = true);
        ShadowVideoView video = shadowOf(view);
        // endsWith is used because Player resolves the item's path against the server URL.
        assertTrue(video.getVideoPath().endsWith("/video/a.mp4"));
        // Completion at index 0 advances to index 1, since 1 < 2, and sets the next path.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(video.getVideoPath().endsWith("/video/b.mp4"));

        MediaScreen screen = new MediaScreen();
        MediaPage page = screen.findActor("mediaPage");
        // Cell 1 spans x 507 to 1014 in the page, which is 887 to 1394 on screen. The tap at
        // (1100, 200) is y 880 when flipped to y-up, inside the cell's 650 to 1000.
        addCell(page, 1);
        screen.touchDown(1100, 200, 0, 0);
        screen.touchUp(1100, 200, 0, 0);
        assertEquals(1, page.getCurrentIndex());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // Clearing the input processor keeps touches from reaching the screen while the video is
        // up.
        verify(Gdx.input).setInputProcessor(null);

        assertFalse(ended[0]);
        // Completion at index 1 makes index 2, which is not below the size 2, so Player stops and
        // runs the end callback.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(ended[0]);
    }

    @Test
    public void aSharedTextureIsDisposedAtItsLastRelease() {
        TextureCache cache = TextureCache.getInstance();
        Texture texture = mock(Texture.class);
        Texture copy = mock(Texture.class);
        // The first put stores the texture with 1 user. The second put's get raises the count to 2
        // and disposes the copy, and the get on 1056 makes 3.
        cache.put("shared", texture);
        assertSame(texture, cache.put("shared", copy));
        verify(copy).dispose();
        cache.get("shared");
        cache.release("shared");
        // After two releases the count is 1, so the texture is still alive. The third release
        // removes and disposes it.
        cache.release("shared");
        verify(texture, never()).dispose();
        cache.release("shared");
        verify(texture).dispose();
        // Once removed, the key is absent, so get returns null and adds no user.
        assertNull(cache.get("shared"));
    }
}
