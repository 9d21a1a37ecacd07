/*
 * Contract for a controllable screen component. It takes a renderer, options and a size provider;
 * it can be started, resized, paused and stopped; it reports its state; and it offers release.
 */
package com.fennorix.ui.control;

import com.fennorix.core.render.RenderTarget;
import com.fennorix.core.base.Component;

public interface ScreenController extends Component {
	void start();
	void resize(int width, int height);
	void setRenderer(RenderTarget renderer);
	void setOptions(Options options);
	void setSizeProvider(SizeProvider provider);
	void setVisible(boolean visible);
	void setFlags(boolean touchable, boolean focusable);
	void stop();
	void setPaused(boolean paused);
	boolean isReady();
	boolean isRunning();
	boolean isFullscreen();
	boolean isMuted();
	boolean isLoaded();
	Options getOptions();
	void release();
}
