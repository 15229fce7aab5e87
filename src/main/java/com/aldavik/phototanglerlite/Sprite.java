package com.aldavik.phototanglerlite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A textured quad drawn as a 4-vertex triangle strip, optionally masked by a second texture on
 * unit 1.
 */
class Sprite
{
    private FloatBuffer mFVertexBuffer;
    private FloatBuffer mTexBuffer;
    private FloatBuffer mMaskBuffer;
    private ShortBuffer mIndexBuffer;
    private final static int VERTS = 4;

    public Sprite() {
        // Buffers to be passed to gl*Pointer() functions
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(VERTS * 3 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        mFVertexBuffer = byteBuffer.asFloatBuffer();
        
        byteBuffer = ByteBuffer.allocateDirect(VERTS * 2 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        mTexBuffer = byteBuffer.asFloatBuffer();

        byteBuffer = ByteBuffer.allocateDirect(VERTS * 2 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        mMaskBuffer = byteBuffer.asFloatBuffer();
        
        // 4 indices × 2 bytes = 8 bytes.
        byteBuffer = ByteBuffer.allocateDirect(VERTS * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        mIndexBuffer = byteBuffer.asShortBuffer();
        
        setDimensions( 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f );
    }

    void setDimensions( float x, float y, float width, float height, float tleft, float ttop, float tright, float tbottom, 
    		float blending_scale_x, float blending_scale_y )
    {
        // The order top-right, top-left, bottom-right, bottom-left makes the strip's triangles
        // (0,1,2) and (1,2,3).
        float vertices[] = {
                x + width, y,           0.0f,  // 0, Top Right
                x, y,           0.0f,  // 1, Top Left
                x + width, y + height, 0.0f,  // 2, Bottom Right
                x, y + height, 0.0f   // 3, Bottom Left
        };

        // Entries pair with the vertices in the same order. Top vertices take tbottom, and bottom
        // vertices take ttop.
        float textures[]=
        {
        		tright, tbottom,   // Bottom right (NOTE: Inverted UV coords for correct texture mapping)
        		tleft, tbottom,   // Bottom left (NOTE: Inverted UV coords for correct texture mapping)
        		tright, ttop,   // Top right (NOTE: Inverted UV coords for correct texture mapping)
        		tleft, ttop    // Top left (NOTE: Inverted UV coords for correct texture mapping)
        };

        short[] indices = new short[] {0, 1, 2, 3};

        // Each call fills the buffers from position 0, which the resets below restore, so repeated
        // calls overwrite and do not overflow.
        for (int i = 0; i < VERTS; i++) {
            for(int j = 0; j < 3; j++) {
                mFVertexBuffer.put(vertices[i*3+j]);
            }
        }

        for(int i = 0; i < VERTS * 2; i++) {
            mTexBuffer.put(textures[i]);
        }

        for(int i = 0; i < VERTS; i++) {
            mIndexBuffer.put(indices[i]);
        }
        
        mFVertexBuffer.position(0);
        mTexBuffer.position(0);
        mIndexBuffer.position(0);
        
        // Now, set the texture coordinates used for blending to the brush/mask texture
        float ar = 1.0f;
        
        // Scales must be nonzero; 0 gives infinite coordinates. With scale 2, applied is 0.5 and
        // drift is -0.25, so coordinates span 0.25..0.75 and the mask appears twice as large,
        // centred. Scale 1 gives 0..1.
        float blending_scale_applied_x = (1.0f / blending_scale_x) * ar;
        float blending_scale_applied_y = (1.0f / blending_scale_y);
        float  blending_x_drift = -0.5f * (1.0f - blending_scale_applied_x);
        float  blending_y_drift = -0.5f * (1.0f - blending_scale_applied_y);
        
        float blending_texture[]=
        {        		
        		blending_scale_applied_x - blending_scale_applied_x - blending_x_drift,   blending_scale_applied_y - blending_scale_applied_y - blending_y_drift,   // Bottom right (NOTE: Inverted UV coords for correct texture mapping)
        				blending_scale_applied_x - blending_x_drift,   blending_scale_applied_y - blending_scale_applied_y - blending_y_drift,   // Bottom left (NOTE: Inverted UV coords for correct texture mapping)
        		blending_scale_applied_x - blending_scale_applied_x - blending_x_drift,                   blending_scale_applied_y - blending_y_drift,   // Top right (NOTE: Inverted UV coords for correct texture mapping)
        				blending_scale_applied_x - blending_x_drift,                   blending_scale_applied_y - blending_y_drift    // Top left (NOTE: Inverted UV coords for correct texture mapping)

        };

        for(int i = 0; i < VERTS * 2; i++) {
            mMaskBuffer.put(blending_texture[i]);
        }
        mMaskBuffer.position(0);
    }

    public void render( GL11 gl, int texture_id, int mask_texture_id, boolean use_alpha, boolean image_alpha_only ) {

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Texture for image texture
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture_id);
        gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
        gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // Texture for the mask texture
        
       boolean use_mask = (use_alpha == true && image_alpha_only == false ? true : false);    
       if (mask_texture_id == -1)
    	   use_mask = false;
       
       if (use_mask)
       {
	        gl.glActiveTexture(GL10.GL_TEXTURE1);

	        gl.glEnable(GL10.GL_TEXTURE_2D);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, mask_texture_id);

            // Unit 1 keeps RGB from the previous stage, the image. Alpha is left at its default
            // source, the mask texture.
            gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
	        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PREVIOUS);
	        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_REPLACE);
	        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_ALPHA, GL10.GL_REPLACE);

	        gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
	        gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
       }     
       
        //Enable use of alpha blending	(only if the canvas is related to an alpha channel)
       
		if (use_alpha)
		{
			// Blending is turned on only for alpha drawing, and it is disabled again
			// unconditionally after the draw.
			gl.glEnable(GL10.GL_BLEND);
	        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

        //Enable vertex buffer
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);

        gl.glClientActiveTexture(GL10.GL_TEXTURE0);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexBuffer);

        if (use_mask)
        {
	        gl.glClientActiveTexture(GL10.GL_TEXTURE1);
	        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mMaskBuffer);
        }

        // Now, render
        
        gl.glDrawElements( GL10.GL_TRIANGLE_STRIP, VERTS, GL10.GL_UNSIGNED_SHORT, mIndexBuffer );
        
        //Disable the client state before exiting
        gl.glDisable(GL10.GL_BLEND);
        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        // Reset back to what it was before
        gl.glClientActiveTexture(GL10.GL_TEXTURE1);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glActiveTexture(GL10.GL_TEXTURE1);
        gl.glDisable(GL10.GL_TEXTURE_2D);
       
        gl.glClientActiveTexture(GL10.GL_TEXTURE0);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }    
}
