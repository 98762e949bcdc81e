/*
 * Receives a file uploaded from the mobile page, stores it in a temp file for the HTTP session,
 * and hands its content to the owner given in prepare. The inner stream content is registered with
 * UploadContentMgr when the bean is constructed. As each file arrives, it records the browser file
 * name and opens an output stream to a new temp path. An upload action then checks the extension
 * against getAllowedExtensions. If the check passes, it gives the owner either the temp path or
 * the hex-encoded bytes, then fires the owner's text-change and OK reactions. Call prepare before
 * any action and call destroy last.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.mobilelink.util.ENUMMobileInputMode;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.DefaultUploadStreamContentBySeparateOutputStreams;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.daltenia.jsfserver.defaultscreens.MessageToast;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.tempfile.TempFileManager;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Coding class for coding behaviour of the sender components using upload
 * 
 */
@CCGenClass(expressionBase="#{d.CCMobileTextInputSenderImage}")

abstract public class CCMobileTextInputSenderImageUploadBase extends PageBeanComponent implements Serializable {


    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------ running variables
    // -------------------------------------------------------------------------------
    protected CCMobileTextInputSender.IOwner m_owner;

    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------- gen class default
    // -------------------------------------------------------------------------------
    public class MyUploadStreamContentComfortable extends DefaultUploadStreamContentBySeparateOutputStreams {
        /**
         * File name as sent by the browser for the latest file; it is also used to check the
         * extension and in user messages.
         */
        String i_browserFileName;
        /**
         * Temp path the latest file is written to; processUploadAction reads it or passes it on.
         */
        String i_serverFileName;

        @Override
        public void beginPassing() {
        }

        /**
         * Called once per uploaded file; the returned stream receives that file's bytes, so the
         * two fields above always describe the most recent file.
         */
        @Override
        public OutputStream passingFileStarted(String fileName) {
            try {
                i_browserFileName = fileName;
                // Each call creates a fresh unique path, so a second file in the same upload never
                // overwrites the first on disk, but it does replace both field values.
                i_serverFileName = createServerFileName();
                // The per-session temp directory may not exist yet, so it is created before the
                // stream is opened.
                FileManager.ensureDirectoryForFileExists(i_serverFileName);
                return new FileOutputStream(new File(i_serverFileName));
            } catch (Throwable t) {
                // Any failure, including a missing HTTP session in createServerFileName, aborts
                // the upload as an Error that names the browser file.
                throw new Error("Problem processing upload file: " + fileName, t);
            }
        }

        @Override
        public void passingFileFinished(String fileName) {
        }

        @Override
        public void endPassing() {
        }
    }

    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------- coding definition
    // -------------------------------------------------------------------------------
    MyUploadStreamContentComfortable m_upload;
    /**
     * Exposed through getUploadTrigger for the page to bind to; nothing in this class fires it.
     */
    Trigger m_uploadTrigger = new Trigger();

    // -------------------------------------------------------------------------------
    // ---------------------------------------------------------------------- Standard
    // -------------------------------------------------------------------------------
    public CCMobileTextInputSenderImageUploadBase() {

        // --------------------
        // initialize fields
        // --------------------
        m_upload = new MyUploadStreamContentComfortable();

        // --------------------
        // register in upload content management
        // --------------------
        UploadContentMgr.add(m_upload);

    }

    public String getRootExpressionUsedInPage() {

        return "#{d.CCMobileTextInputSenderImage}";

    }

    /**
     * Must be called before any action or getter that uses the owner; those methods dereference
     * m_owner directly.
     */
    public void prepare(CCMobileTextInputSender.IOwner owner) {

        // --------------------
        // remember owner
        // --------------------
        m_owner = owner;

    }

    public void activate() {

    }

    /**
     * Both upload actions share processUploadAction; the flag is the only difference between them.
     */
    public void onUploadImageAction(ActionEvent event) {
    	processUploadAction(true);
    }
    
    public void onUploadAction(ActionEvent event) {
    	processUploadAction(false);
    }

    /**
     * The URL comes from the registered stream content; calling this after destroy fails because
     * m_upload is then null.
     */
    public String getUploadURL() {
        // --------------------
        // get URL of upload
        // --------------------
        return m_upload.getURL();

    }

    public Trigger getUploadTrigger() {
        return m_uploadTrigger;

    }

    /**
     * A semicolon separated list of extensions without the dot, matched without regard to case. For
     * example "png;jpg" accepts "Photo.JPG". Null accepts any file.
     */
    public abstract String getAllowedExtensions();
    
    public String getTitle() {
        return m_owner.getTitle();

    } 

    public String getText() {

        return m_owner.getText();

    }

    public void setText(String text, String browserFileName, String serverFileName) {

        m_owner.setText(text, browserFileName, serverFileName);

    }

    /**
     * Clearing resets the text and both file names together, then notifies the owner just as a
     * typed change would.
     */
    public void onClearAction(ActionEvent event) {

        m_owner.setText(null, null, null);

        m_owner.reactOnTextChange();

    }

    public void onOKAction(ActionEvent event) {

        m_owner.reactOnOK();

    }

    public void onCancelAction(ActionEvent event) {

        m_owner.reactOnCancel();

    }

    public void onTextAction(ActionEvent event) {

        m_owner.reactOnTextChange();

    }

    /**
     * Unregisters the stream content so no later upload reaches this bean. The bean is unusable
     * afterwards.
     */
    public void destroy() {

        UploadContentMgr.remove(m_upload);
        m_upload = null;
        m_owner = null;

    }

    /**
     * Returns true when no filter is set. Otherwise the browser name is lowered with
     * ValueManager.toLowerCaseId and compared against "." plus each entry that decodeCSV returns
     * from the allowed list.
     */
    private boolean checkExtension() {
        if (getAllowedExtensions() == null)
            return true;
        String uploadFileName = ValueManager.toLowerCaseId(m_upload.i_browserFileName);
        if (getAllowedExtensions() == null) {
            return true;
        }
        String[] extensions = ValueManager.decodeCSV(getAllowedExtensions());
        for (String extension : extensions) {
            // Example: if the list decodes to "png" and "jpg", the name "photo.jpg" ends with
            // ".jpg" and passes, while "photo.gif" matches neither entry and returns false.
            if (uploadFileName.endsWith("." + extension))
                return true;
        }
        return false;
    }
    
    protected void processUploadAction(boolean isImageUpload) {

        // --------------------
        // check file extension
        // --------------------
    	if (!checkExtension()) {
    		// A rejected file only raises an alert; the owner's text stays unchanged and no
    		// reactions fire.
    		Statusbar.outputAlert("The file " + m_upload.i_browserFileName + " is not a valid image.");
    		return;
    	}

    	// --------------------
        // create text content from upload
        // --------------------
        String text = null;
        // In UPLOADBYUPLOADFILE mode only the temp path travels to the owner, which reads the file
        // itself later, so the file must stay on disk.
        if (m_owner != null && m_owner.getInputMode() == ENUMMobileInputMode.UPLOADBYUPLOADFILE) {
        	// we just set the text to the file name - the file itself will then be accessed later
            text = "Content is passed by file: " + m_upload.i_serverFileName;
            m_owner.setText(text, m_upload.i_browserFileName, m_upload.i_serverFileName);
        } else {
            // In every other mode the whole file is read into memory and sent as hex text, so 3
            // bytes become 6 characters. No server file name is passed in this case.
            byte[] bytes = FileManager.readFile(m_upload.i_serverFileName, true);
            text = ValueManager.encodeHexString(bytes);
            m_owner.setText(text, m_upload.i_browserFileName, null);
        }

        // --------------------
        // indicate change of text to owner
        // --------------------
        m_owner.reactOnTextChange();

        // --------------------
        // trigger OK action
        // --------------------
        m_owner.reactOnOK();

        // --------------------
        // output message
        // --------------------
        MessageToast.showMessage("success", null, "File transferred", "The file " + m_upload.i_browserFileName
                + " was transferred to the desktop application.");

    }

    /**
     * The path combines the current session id with a random UUID plus ".upload", giving a unique
     * name in that session's temp area. It requires an active HTTP session on the current thread.
     */
    protected String createServerFileName() {

        // --------------------
        // build server file name
        // --------------------
        String file = TempFileManager.calculateFilePath(
                HttpSessionAccess.getCurrentHttpSession().getId(),
                UniqueIdCreator.createUUID() + ".upload");

        // --------------------
        // return resulting file
        // --------------------
        return file;
    }
}
