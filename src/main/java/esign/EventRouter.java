/*
 * Routes focus, key and mouse events from registered views to the active tool, and drops them when
 * there is none. The active tool follows the viewport: a refresh listener on the viewport installs
 * a tool made by the viewport's current property, or the shared default tool when that property is
 * null. A style given to setStyle is applied to the viewport, and reset then uses that style's
 * property to drive the tool choice. Switching tools deactivates the old one before the new one is
 * bound to this router and activated.
 */
package esign;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

public class EventRouter {
    private Tool defaultTool;
    public Viewport viewport;
    /**
     * The style last passed to setStyle; reset reads its property, and setViewport applies it
     * again to a newly attached viewport.
     */
    private ToolStyle lastSettings;
    public Tool activeTool;
    /**
     * Views registered through addListener; each view appears at most once.
     */
    private List listeners = new ArrayList();
    public HitTracker hitTracker = new HitTracker();
    /**
     * Kept in a field so setViewport can remove this same instance from the old viewport; on every
     * refresh it derives the active tool again.
     */
    private RefreshListener refreshListener = new RefreshListener() {
        public final void onRefresh() {
            updateTool();
        }
    };

    /**
     * No style is set yet, so this reset never touches the still-null viewport and just installs
     * the default tool.
     */
    public EventRouter() {
        this.reset();
    }

    /**
     * The view is bound to this router on every call, but it is added to the list only the first
     * time.
     */
    public final void addListener(InteractiveView view) {
        view.setEventRouter(this);
        if (!this.listeners.contains(view)) {
            this.listeners.add(view);
        }

    }

    /**
     * Each dispatch method copies activeTool into a local before the null check, then forwards the
     * event with its source view; focus handlers receive only the view.
     */
    public final void dispatchFocusGained(FocusEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.focusGained(view);
        }

    }

    public final void dispatchFocusLost(FocusEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.focusLost(view);
        }

    }

    /**
     * Created on first request and reused afterwards, so every reset or refresh without a property
     * gets the same instance.
     */
    public final Tool getDefaultTool() {
        if (this.defaultTool == null) {
            this.defaultTool = new DefaultTool();
        }

        return this.defaultTool;
    }

    /**
     * Runs from the viewport refresh listener; a property produces a new tool on every refresh,
     * while the default tool is shared.
     */
    private void updateTool() {
        PropertyBase toolSupplier;
        if ((toolSupplier = this.viewport.property) != null) {
            this.setActiveTool(toolSupplier.createTool());
        } else {
            this.setActiveTool(this.getDefaultTool());
        }
    }

    public final void dispatchKeyPressed(KeyEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.keyPressed(event, view);
        }

    }

    public final void dispatchKeyReleased(KeyEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.keyReleased(event, view);
        }

    }

    /**
     * Clearing the tool first deactivates the previous one. If the last style has a property, the
     * method returns early and leaves the tool to the viewport's refresh; if it has none, the
     * viewport property is cleared and the default tool is installed.
     */
    public final void reset() {
        this.setActiveTool(null);
        if (this.lastSettings != null) {
            // Setting the property lets the viewport's refresh pick the tool
            if (this.lastSettings.property != null) {
                this.viewport.setProperty(this.lastSettings.property);
                return;
            }

            this.viewport.setProperty(null);
        }

        this.setActiveTool(this.getDefaultTool());
    }

    public final void dispatchMousePressed(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mousePressed(event, view);
        }

    }

    public final void dispatchMouseReleased(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseReleased(event, view);
        }

    }

    public final void dispatchMouseClicked(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseClicked(event, view);
        }

    }

    public final void dispatchMouseDragged(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseDragged(event, view);
        }

    }

    public final void dispatchMouseEntered(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseEntered(event, view);
        }

    }

    public final void dispatchMouseExited(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseExited(event, view);
        }

    }

    public final void dispatchMouseWheel(MouseWheelEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseWheelMoved(event, view);
        }

    }

    /**
     * Compares by identity, so passing the same style object again does nothing; with no viewport
     * the style is only remembered until setViewport applies it.
     */
    public final void setStyle(ToolStyle style) {
        if (this.lastSettings != style) {
            this.lastSettings = style;
            if (this.viewport != null) {
                this.viewport.applyStyle(this.lastSettings);
                this.reset();
            }

        }
    }

    /**
     * Moves the refresh listener to the new viewport; a remembered style is applied to it and
     * reset so the tool matches it. Passing null only detaches.
     */
    public final void setViewport(Viewport viewport) {
        if (viewport != this.viewport) {
            if (this.viewport != null) {
                this.viewport.removeRefreshListener(this.refreshListener);
            }

            this.viewport = viewport;
            if (this.viewport != null) {
                viewport.addRefreshListener(this.refreshListener);
                if (this.lastSettings != null) {
                    this.viewport.applyStyle(this.lastSettings);
                    this.reset();
                }

            }
        }
    }

    /**
     * With null, the current tool is deactivated and events are dropped until another tool is set.
     */
    public final void setActiveTool(Tool tool) {
        if (this.activeTool != null) {
            this.activeTool.deactivate();
        }

        this.activeTool = tool;
        if (this.activeTool != null) {
            this.activeTool.setRouter(this);
            this.activeTool.activate();
        }

    }

    public final void dispatchMouseMoved(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseMoved(event, view);
        }

    }

    public final void dispatchMouseHover(MouseEvent event, InteractiveView view) {
        Tool tool;
        if ((tool = this.activeTool) != null) {
            tool.mouseHover(event, view);
        }

    }
}
