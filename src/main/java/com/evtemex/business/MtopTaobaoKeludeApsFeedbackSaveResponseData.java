/*
 * Empty payload for the feedback save response; it declares no fields.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoKeludeApsFeedbackSaveResponseData implements IMTOPDataObject {
}
