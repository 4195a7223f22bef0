/*
 * Serves static files straight from a folder on disk rather than from the class path, so an edit
 * shows on the next request without a rebuild. A request path under uriPath names a file below
 * resourcePath; a folder answers with its index file, and a missing file gives 404. Text types
 * carry the given charset.
 */
package co.brivoria.dropwizard.assets;

import com.google.common.base.Strings;
import com.google.common.io.Files;
import com.google.common.net.MediaType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevelopmentAssetServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private final String resourcePath;
    private final String uriPath;
    private final String indexFile;
    private final Charset charset;

    public DevelopmentAssetServlet(String resourcePath, String uriPath, String indexFile, Charset charset) {
        this.resourcePath = resourcePath;
        this.uriPath = uriPath;
        this.indexFile = indexFile;
        this.charset = charset;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // The decoded path within the application, as the servlet mapping splits it.
        String requestPath = request.getServletPath() + Strings.nullToEmpty(request.getPathInfo());
        if (!requestPath.startsWith(uriPath)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        File file = new File(resourcePath, requestPath.substring(uriPath.length()));
        if (file.isDirectory()) {
            file = new File(file, indexFile);
        }
        if (!file.isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        response.setContentType(getMediaType(file).toString());
        Files.copy(file, response.getOutputStream());
    }

    /*
     ****************
     * PRIVATE
     ****************
     */

    private MediaType getMediaType(File file) {
        String mimeType = getServletContext().getMimeType(file.getName());
        MediaType mediaType = mimeType == null ? MediaType.OCTET_STREAM : MediaType.parse(mimeType);
        return mediaType.is(MediaType.ANY_TEXT_TYPE) ? mediaType.withCharset(charset) : mediaType;
    }
}
