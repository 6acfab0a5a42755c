package com.belretra.eroom.representation;

import com.belretra.eroom.Window;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import esign.BoundsUtil;
import esign.Vec3f;
import esign.ImageSource;
import esign.Rect;
import esign.TextureEntry;
import esign.Renderer;
import esign.Choice;
import esign.TextureOwner;

import java.awt.Color;

/**
 * Loads the window model once, then fits it to the front shape and the wall depth on each update.
 */
public class Window3D extends Representation3D {
    public Window window;

    /**
     * Bounds of the loaded model, computed once before any scale is set.
     */
    public Vec3f modelMin = new Vec3f();
    public Vec3f modelMax = new Vec3f();

    public TextureEntry windowNode;
    public TextureEntry frameNode;


    public Window3D(Window window) {
        super(window);
        this.window = window;
    }


    @Override
    public void update() {
        if (node == null) {
            String url = ApplicationConfig.instance.getResource("/x3d/Window.wrl").toString();
            Choice[] nodes = null;
            try {
                nodes = browser.loadUrl(url);
            } catch (Exception e) {
                Log.log(Log.WARNING, "error loading " + url);
            }

            node = (Renderer) nodes[0];


            BoundsUtil.computeBounds(nodes, modelMin, modelMax);

            // extracting nodes to set texture and material appearances
            windowNode = (TextureEntry) findNode(node, "WindowApp");
            frameNode = (TextureEntry) findNode(node, "WindowFrameApp");

            registerNode();
        }

        double depth = window.getWall().getDepthInternal();

        double[] zCoords = window.getWall().getDepthCoords();

        Rect frontShape = window.getFrontShape();

        Vec3f size = modelMax.subtract(modelMin);
        Vec3f appScale = new Vec3f();

        // Per-axis scale makes the model fill its target: a model 2 wide in a front shape 1.2 wide
        // gets an x scale of 0.6.
        appScale.x = (float) frontShape.width / size.x;
        appScale.y = (float) frontShape.height / size.y;
        appScale.z = (float) depth / size.z;

        node.setScale(appScale);

        Vec3f translation = new Vec3f();

        // Moves the scaled minimum corner onto the front shape's corner and depthCoords[0]. With
        // modelMin.x -1, scale 0.6 and x 3, translation.x is 3.6.
        translation.x = (float) frontShape.x - modelMin.x * appScale.x;
        translation.y = (float) frontShape.y - modelMin.y * appScale.y;
        translation.z = (float) zCoords[0] - modelMin.z * appScale.z;

        node.setTranslation(translation);

        ImageSource surface;
        TextureOwner material;
        String textureUrl;
        Color color;

        // set window style
        if (windowNode != null) {

            surface = windowNode.getTexture();
            if (surface != null) {

                textureUrl = window.getWindowTexture();
                if (textureUrl != null) {

                    if (!textureUrl.equals(surface.getUrl())) {
                        surface.setUrl(textureUrl);
                    }

                }

            }

            material = windowNode.getMaterial();
            if (material != null) {

                color = window.getWindowColor();
                if (color != null) {

                    if (!color.equals(material.getColor())) {
                        material.setColor(color);
                    }

                }

            }

        }

        // set window frame style
        if (frameNode != null) {

            surface = frameNode.getTexture();
            if (surface != null) {

                textureUrl = window.getFrameTexture();
                if (textureUrl != null) {

                    if (!textureUrl.equals(surface.getUrl())) {
                        surface.setUrl(textureUrl);
                    }

                }

            }

            material = frameNode.getMaterial();
            if (material != null) {

                color = window.getFrameColor();
                if (color != null) {

                    if (!color.equals(material.getColor())) {
                        material.setColor(color);
                    }

                }

            }

        }

    }

}
