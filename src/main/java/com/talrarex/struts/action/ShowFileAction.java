/*
 * Streams a stored file inline. The Base64 text in m_sFileId is decoded to a numeric id, the
 * file's name and content type are read from pm_file, and the bytes are copied from the data
 * folder's "files" folder, where each file is named by its id.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.valdador.pwfl.config.Config;
import com.valdador.pwfl.util.SpringContext;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sends the stored file whose id m_sFileId holds, Base64-encoded, with its content type and name.
 */
public class ShowFileAction extends Action {

	public String m_sFileId;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The text must decode to a decimal id, the form that Tools.encodeStringBase64 produces
		// from the id's digits. Anything else throws before anything is written.
		long fileId = Long.parseLong(new String(Base64.getDecoder().decode(m_sFileId), StandardCharsets.UTF_8));
		// get(0) throws where no row has this id, so nothing is sent for an unknown file.
		Object[] file = DBManagement.query("select file_name, content_type from pm_file where id = ?", fileId).get(0);
		response.setContentType((String) file[1]);
		response.setHeader("Content-Disposition", "inline; filename=\"" + file[0] + "\"");
		Files.copy(SpringContext.getBean(Config.class).getDataFolder().resolve("files").resolve(String.valueOf(fileId)),
				response.getOutputStream());
		// A null forward tells Struts the response is already complete.
		return null;
	}
}
