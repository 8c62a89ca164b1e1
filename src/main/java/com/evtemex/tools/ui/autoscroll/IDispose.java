/*
 * Contract for objects that release their views and data when done.
 */
package com.evtemex.tools.ui.autoscroll;

/**
 * 
 * 销毁
 */
public interface IDispose {
    
    public void dispose();
    
}
