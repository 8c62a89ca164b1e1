/*
 * Declares an empty class with no fields or methods.
 */
package com.evtemex.business.datamanager;

public class AnniversaryGetMJItemDescService {
}
