package com.evtemex.user.dto;

//only for internal use
enum PassportSmsType {

    /**
     * Package-private, so only code in this package can refer to these constants.
     */
    LOGIN,
    REGISTER,
    RESET_PASSWORD,
    IDENTITY_VERTIFY
}
