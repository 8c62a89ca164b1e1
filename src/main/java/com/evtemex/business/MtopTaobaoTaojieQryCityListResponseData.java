/*
 * Empty body type for the city-list response, declaring no fields.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryCityListResponseData implements IMTOPDataObject{

}
