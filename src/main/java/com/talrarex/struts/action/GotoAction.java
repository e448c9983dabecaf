/*
 * Resolves a request that names a document class or a document set together with index criteria,
 * and opens the single matching document, lists the matches, or falls back to the welcome page.
 * execute takes the search type from "search", the object name from "name", and criteria from
 * parameters whose names start with "indices". For "class" it looks each criterion up among that
 * class's indices and searches the class. For "link" it maps each set index to document-class
 * indices through link connections, and prepareLinkIndexes builds the criteria array for the set
 * search. When the authorization system property is on, a read-right check must pass before either
 * search runs.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.IndexTable;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocumentData;
import com.talrarex.util.Tools;
import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkConnection;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.archive.LinkService;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.SpringContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GotoAction extends Action {
	private static final Logger log = LoggerFactory.getLogger(GotoAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		I18N oMessage = new I18N(request);
		I18NCustom i18NCustom = new I18NCustom(request);
		HttpSession session = request.getSession(false);
		String sUserName = (String) session.getAttribute("username");
		// When this flag is false both branches set rights to 0 and skip the check; the link
		// search also receives it.
		final boolean auth = SystemProperties.getBoolean(DefinedSystemParameter.AUTHORIZE_USER_FOR_FILE);
		String sSearchType = request.getParameter("search");
		String sSearchObject = request.getParameter("name");
		String sSearchIndexId = request.getParameter("indices");
		String sSearchObjectValue = "";
		// Holds IndexTable objects in the class branch and LinkIndex objects in the link branch,
		// where each element is later cast to LinkIndex.
		ArrayList alShowIndecies = new ArrayList();
		String sObjId = null;
		ArrayList alDocuments = null;
		Vector<String> vIndices = new Vector<String>();
		// Keyed by document class id as a string; each value maps that class's IndexTable to the
		// requested value, and only the keys reach the set search.
		HashMap<String, HashMap> hmDocIndecis = new HashMap<String, HashMap>();
		// Maps a normalized index name to its raw request value; two parameters that normalize to
		// the same name keep the last value, while vIndices lists the name twice.
		HashMap<String, String> hmParamIndecis = new HashMap<String, String>();

		// Replace Latin-1 look-alikes with the corresponding Polish letters
		int k = 0;
		// Each pass replaces every occurrence, so the name is fully mapped after the first pass;
		// an empty name skips the mapping entirely.
		while (k < sSearchObject.length()) {
			sSearchObject = sSearchObject.replace((char) 179, (char) 322);
			sSearchObject = sSearchObject.replace((char) 185, (char) 261);
			sSearchObject = sSearchObject.replace((char) 234, (char) 281);
			sSearchObject = sSearchObject.replace((char) 241, (char) 324);
			sSearchObject = sSearchObject.replace((char) 230, (char) 263);
			sSearchObject = sSearchObject.replace((char) 191, (char) 380);
			sSearchObject = sSearchObject.replace((char) 163, (char) 321);
			sSearchObject = sSearchObject.replace((char) 202, (char) 280);
			sSearchObject = sSearchObject.replace((char) 198, (char) 262);
			sSearchObject = sSearchObject.replace((char) 209, (char) 323);
			sSearchObject = sSearchObject.replace((char) 175, (char) 379);
			k++;

		}
	
		Map<String, String[]> mParameterMap = request.getParameterMap();
		Object[] parameterNames = mParameterMap.keySet().toArray();
		
		// Every parameter whose name starts with "indices" is one criterion, and the index name
		// sits between the brackets. For example, "indices[Number]=17" gives index "Number" with
		// value "17". Angle brackets are tried when either square bracket is missing, and a name with
		// neither pair, such as the plain "indices", is skipped.
		for (int i = 0; i < parameterNames.length; i++) {
			sSearchObjectValue = (String) parameterNames[i];
			if (sSearchObjectValue.startsWith("indices")) {
				int iPos = sSearchObjectValue.indexOf('[');
				int iEnd = sSearchObjectValue.indexOf(']');
				if (iPos < 0 || iEnd < 0) {
					iPos = sSearchObjectValue.indexOf('<');
					iEnd = sSearchObjectValue.indexOf('>');
				}
				if (iPos < 0 || iEnd < 0) {
					continue;
				}
				String sIndex = sSearchObjectValue.substring(iPos + 1, iEnd);
				// The stored key is the normalized name, and every later lookup in hmParamIndecis
				// and by index name uses this form.
				sIndex = sIndex.replace('\\', '/');
				sIndex = sIndex.replace((char) 179, (char) 322);
				sIndex = sIndex.replace((char) 185, (char) 261);
				sIndex = sIndex.replace((char) 234, (char) 281);
				sIndex = sIndex.replace((char) 241, (char) 324);
				sIndex = sIndex.replace((char) 230, (char) 263);
				sIndex = sIndex.replace((char) 191, (char) 380);
				sIndex = sIndex.replace((char) 165, (char) 260);
				sIndex = sIndex.replace((char) 163, (char) 321);
				sIndex = sIndex.replace((char) 202, (char) 280);
				sIndex = sIndex.replace((char) 198, (char) 262);
				sIndex = sIndex.replace((char) 209, (char) 323);
				sIndex = sIndex.replace((char) 175, (char) 379);
				
				vIndices.add(sIndex);
				// The value is read under the original parameter name, not the normalized index
				// name.
				String value = request.getParameter(sSearchObjectValue);
				log.info("sIndex:" + sIndex);
				log.info("value:" + value);

				hmParamIndecis.put(sIndex, value);
			}
		}

		DBManagement dbm = new DBManagement();
		LinkService linkService = SpringContext.getBean(LinkService.class);
		String sFileId =  "";
		Long resultCount = 0L;
		// Caps the rows fetched; resultCount is the search's total, which can exceed it.
		Integer limit = 500;

		// compareToIgnoreCase means "Class" or "CLASS" also select this branch.
		if (!Tools.isNullOrEmpty(sSearchType) && sSearchType.compareToIgnoreCase("class") == 0) {
			DocClassTable docclass = dbm.getDocClassByName(sSearchObject);
			if (docclass != null) {
				int rights;
				if(!auth){
					rights = 0;
				} else {
					String rightsToCheck = RightTreeBuilder.builder()
							.system()
								.archive()
									.docClasses()
									.custom(docclass.getId())
									.read().build();
					rights = Authorization.checkRight(rightsToCheck, sUserName, false, false);
				}
				// Any nonzero result from the check means no access, and the error page is shown
				// before any search runs.
				if (0 != rights) {
					request.setAttribute("message", oMessage.getString("Brak_uprawnien"));
					return mapping.findForward("showErrorMessage");
				} else {
					sObjId = docclass.getId().toString();
					
									
					HashMap<IndexTable, String> hmIndecies = new HashMap<IndexTable, String>();
					// A criterion whose name is not an index of this class is only logged, so it
					// does not narrow the search and does not fail the request.
					for(int z = 0; z < vIndices.size(); z++) {
								sSearchIndexId = vIndices.get(z);
						IndexTable index = dbm.getIndexByNameInDocClass(docclass.getId().toString(), sSearchIndexId);

						if (index != null) {
							// The translated name is set before the index goes into the shown list
							// and into the criteria map.
							index.setIndexName(i18NCustom.getString(index.getIndexName()));
							alShowIndecies.add(index);
							sSearchObjectValue = hmParamIndecis.get(sSearchIndexId);
							hmIndecies.put(index, sSearchObjectValue);
						} else {
							log.info("Brak indeksu " + sSearchIndexId + " w klasie dokumentów: " + sSearchObject);
						}
					}
					CountedResult<DocumentData> documents = DBManagement.SearchDocClassCounted(hmIndecies, docclass.getId().toString(), "", "", "",
							limit, 0, 0, 0, 0L, false);
					resultCount = documents.getTotal();
					alDocuments = (ArrayList<DocumentData>) documents.getData();
					// After this loop sFileId holds the last document's file id, which is used
					// only in the single-result case below.
					for(int j=0;j<alDocuments.size();j++){
						DocumentData documentData = (DocumentData)alDocuments.get(j);
						long lFileId = documentData.getLFileId();
						sFileId = lFileId +"";
						documentData.setLDocClassName(i18NCustom.getString(documentData.getLDocClassName()));
					}
				}
			} else {
				log.error("Document class [{}] does not exist. Cannot show documents.", sSearchObject);
			}
		}

		if (!Tools.isNullOrEmpty(sSearchType) && sSearchType.compareToIgnoreCase("link") == 0) {
			Link link = linkService.getByName(sSearchObject);
			if (link != null) {
				List<LinkIndex> linkIndices = linkService.getLinkIndicesForLink(link.getId());
				// The set's own indices are appended after the requested ones, skipping names
				// already present, so an index with no request value is still looked up and
				// carries a null value.
				for (LinkIndex linkIndex : linkIndices) {
					if (!vIndices.contains(linkIndex.getName())) {
						vIndices.add(linkIndex.getName());
					}
				}

				int rights;
				if(!auth){
					rights = 0;
				} else {
					String rightsToCheck = RightTreeBuilder.builder()
							.system().archive().links()
							.custom(link.getId())
								.read().build();
					rights = Authorization.checkRight(rightsToCheck, sUserName, false, false);
				}
				if (0 != rights) {
					request.setAttribute("message", oMessage.getString("Brak_uprawnien"));
					return mapping.findForward("showErrorMessage");
				} else {
					sObjId = link.getId().toString();

					
					for(int z = 0; z < vIndices.size(); z++) {						
						sSearchIndexId = vIndices.get(z);
						Optional<LinkIndex> linkIndex = linkService.getLinkIndexByName(link.getId(), sSearchIndexId);
						if(!linkIndex.isPresent()){
							log.info("Brak indeksu " + sSearchIndexId + " w zestawie dokumentów: " + sSearchObject);
						}
						else {
								alShowIndecies.add(linkIndex.get());
									// Each connection ties this set index to one index of one
									// document class, and entries for the same class accumulate in
									// one map under that class's id.
									List<LinkConnection> linkConnections = linkService
									.getLinkConnectionsForLinkIndex(linkIndex.get().getId(), "documentClass", "documentClassIndex");
								for (LinkConnection linkConnection : linkConnections) {
																		
									Long LDocClassId = linkConnection.getDocumentClass().getId();
									Long LIndexId = linkConnection.getDocumentClassIndex().getId();
								
									HashMap<IndexTable, String> hmIndecies = (HashMap<IndexTable, String>) hmDocIndecis.get(LDocClassId.toString());
									
										if(hmIndecies == null){
											hmIndecies = new HashMap<IndexTable, String>();
										}
										IndexTable index = DBManagement.getIndex(LIndexId.toString());				
										// The value comes from the set index's name, so every
										// connected class index receives the same requested value.
										sSearchObjectValue = hmParamIndecis.get(sSearchIndexId);
										hmIndecies.put(index, sSearchObjectValue);										
										hmDocIndecis.put(LDocClassId.toString(), hmIndecies);									
									}
								}
						}
					// This must run before the renaming loop below, because prepareLinkIndexes
					// looks values up by the untranslated name; swapping them would leave the
					// entries without their values.
					VariableListForm[] linkIndexes = prepareLinkIndexes(alShowIndecies, link.getId(),
							hmParamIndecis);
					for (Object shownIndex : alShowIndecies) {
						((LinkIndex) shownIndex).setName(linkService.getLinkIndexTranslation(((LinkIndex) shownIndex)
								.getId(), TranslatedFieldType.NAME));
					}
					// Only document classes reached through at least one connection are passed to
					// the search.
					ArrayList<String> alSearchedDocClasses = new ArrayList<String>(hmDocIndecis.keySet());

				
					CountedResult<DocumentData> documents = dbm.searchLinkCounted(linkIndexes, sUserName,
							"", "", limit, 0, 0, 0, alSearchedDocClasses, false, auth);
					resultCount = documents.getTotal();
					alDocuments = (ArrayList<DocumentData>) documents.getData();
					
					for(int j=0;j<alDocuments.size();j++){
						DocumentData documentData = (DocumentData)alDocuments.get(j);
						long lFileId = documentData.getLFileId();
						// Here sFileId keeps the first document's file id, unlike the class
						// branch, which keeps the last.
						if (Tools.isNullOrEmpty(sFileId)) {
							sFileId = lFileId+"";
						}					
					}
				}
			} else {
				log.error("Document set [{}] does not exist. Cannot show documents.", sSearchObject);
			}
		}		

		// For example, a total of 730 gives 500 and a total of 12 gives 12.
		Integer pageSize = resultCount <= limit ? resultCount.intValue() : limit;

		if (alDocuments != null) {
			log.info("alDocuments.size(): " + resultCount);
		} else {
			log.info("alDocuments.size(): " + alDocuments);
		}
		
		// With exactly one match, the request is handed to ShowFileAction with the Base64-encoded
		// file id set on its field, and its forward is returned unchanged.
		if (alDocuments != null && resultCount == 1L) {
			ShowFileAction fileAction = new ShowFileAction();
			fileAction.m_sFileId = Tools.encodeStringBase64(sFileId);
			return fileAction.execute(mapping, form, request, response);

		} else if (alDocuments != null && resultCount > 1L && !Tools.isNullOrEmpty(sSearchType)
				&& sSearchType.compareToIgnoreCase("class") == 0) {
			request.setAttribute("alDocuments", alDocuments);
			request.setAttribute("docclassId", sObjId);
			request.setAttribute("alIndecies", alShowIndecies);
			request.setAttribute("pageSize", pageSize.toString());
			return mapping.findForward("showDocumentList");

		} else if (alDocuments != null && resultCount > 1L && !Tools.isNullOrEmpty(sSearchType)
				&& sSearchType.compareToIgnoreCase("link") == 0) {
			// The set list also goes into the session under two names, in addition to the request
			// attribute.
			request.getSession().setAttribute("alDocuments", alDocuments);
			request.getSession().setAttribute("alDocumentsA", alDocuments);
			request.setAttribute("alDocuments", alDocuments);
			request.setAttribute("docclassId", sObjId);
			request.setAttribute("name", sSearchObject);
			request.setAttribute("alIndecies", alShowIndecies);
			request.setAttribute("pageSize", pageSize.toString());
			return mapping.findForward("showLinkDocumentList");
		}
		// Reached when the type is neither "class" nor "link", the named object does not exist, or
		// the total is 0.
		return mapping.findForward("welcome");
	}

	/**
	 * Builds the set search criteria: the first entry carries "linkId" with the set id, then one
	 * entry per index definition, using the index id as both its ID and its name, marked shown,
	 * and typed by the index.
	 */
	private VariableListForm[] prepareLinkIndexes(ArrayList<LinkIndex> indexDefinitions,
			Long linkId, Map<String, String> hmParamIndecis) {
		VariableListForm first = new VariableListForm();
		first.setVarName("linkId");
		first.setVarValue(linkId.toString());

		List<VariableListForm> idx = new ArrayList<VariableListForm>();
		idx.add(first);

		VariableListForm idxEntry = null;

		for (LinkIndex index : indexDefinitions) {
			idxEntry = new VariableListForm();
			idxEntry.setVarID(index.getId().toString());
			idxEntry.setVarName(index.getId().toString());
			idxEntry.setVarShow("on");
			idxEntry.setVarType(index.getType());
			// The lookup uses the index's own name; execute translates the names for the page only
			// afterwards. A missing value leaves the entry without a value.
			Object idxValue = hmParamIndecis.get(index.getName());
			if (idxValue != null) {
				idxEntry.setVarValue(idxValue.toString());
			}
			idx.add(idxEntry);
		}

		return idx.toArray(new VariableListForm[idx.size()]);
	}
}
