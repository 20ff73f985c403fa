/*
 * Envelope for a JSON reply: a status of zero means success, and data holds the payload.
 */
package melon.android.utils.network;

public class HttpResponse<T> {
    public String errcode;
    public String errmsg;
    
    public T data;
    
    public int status;
    
    public boolean ok() {
        return status == 0;
    }
}
