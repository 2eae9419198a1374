/*
 * Forwards exceptions to FREUtils.handleException, either for a given context or for the static
 * context held by GoogleIdentityExtension.
 */
package com.elsarix.extension.googleidentity.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.googleidentity.GoogleIdentityExtension;

public class Errors
{
    public static void handleException( final FREContext context, final Throwable e )
    {
        FREUtils.handleException(context, e);
    }

    /**
     * Used by functions that do not pass their own context.
     */
    public static void handleException( final Throwable e )
    {
        handleException(GoogleIdentityExtension.context, e);
    }
}
