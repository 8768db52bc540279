/*
 * Supplies an en_US locale resource bundle with an empty contents table; every getContents call
 * returns that same shared array.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

public class UmlMessage_en_US extends ListResourceBundle {
        static final Object[][] contents= new Object[][]{
        };
         @Override
         public Object[][] getContents(){
               return contents;
         }

}
