/*
 * Holds one shared integer constant, DEFAULT_CODE, for the mtop package.
 */
package com.evtemex.business.datamanager.remoteobject.mtop;

public class MtopConstants
{

    public static final int DEFAULT_CODE = 79;

}
