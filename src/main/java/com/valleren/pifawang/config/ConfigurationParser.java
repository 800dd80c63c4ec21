/*
 * Reads the bundled asset configuration.xml with dom4j and copies its values into the shared
 * Config instance. The root's children are walked in document order: a General element supplies
 * site text, contact fields and layout and startup-picture settings, and a Blocks element supplies
 * the portal's block list. For Blocks the local database is queried first through SyncService, and
 * only when it holds no blocks are they built from the XML and inserted, so the XML seeds the
 * database once. IO and parse errors are logged and end the walk, leaving later fields unset.
 */
package com.valleren.pifawang.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.sync.SyncService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ConfigurationParser {

	/**
	 * Holds the parsed tree for the duration of initConfigurations.
	 */
	Document document;
	XmlResourceParser parser;
	Context context;
	SAXReader reader;

	public ConfigurationParser(Context context) throws DocumentException {
		this.context = context;
		reader = new SAXReader();
	}

	public void initConfigurations() {
		try {

			// Opened from the assets folder by file name, not from compiled XML resources.
			InputStream in = context.getResources().getAssets().open("configuration.xml");
			try {
				document = reader.read(in);
			} finally {
				// Closes the stream even when read() throws; that exception still reaches the
				// catches at the end.
				in.close();
			}
			Element root = document.getRootElement();

			Element rootElement;
			Element generalElement;
			Element contactElement;
			Element laystyleElement;
			// 取得根节点的子节点
			List<Element> rootElements = root.elements();
			Iterator<Element> rootIterator = rootElements.iterator();
			// Element names are compared case-sensitively, unknown names are ignored, and a
			// repeated name overwrites the earlier value.
			while (rootIterator.hasNext()) {

				rootElement = rootIterator.next();
				String rootElementName = rootElement.getName();
				if (rootElementName.equals("General")) {

					List<Element> generalElements = rootElement.elements();
					Iterator<Element> generalIterator = generalElements.iterator();
					while (generalIterator.hasNext()) {
						generalElement = generalIterator.next();
						String generElementName = generalElement.getName();

						if (generElementName.equals("Introduction")) {
							Config.getInstance().setIntroduction(generalElement.getText().toString());
						} else if (generElementName.equals("SiteID")) {
							Config.getInstance().setSiteID(generalElement.getText().toString());
						} else if (generElementName.equals("Name")) {
							Config.getInstance().setName(generalElement.getText().toString());
						} else if (generElementName.equals("ClientInfoID")) {
							Config.getInstance().setClientInfoID(generalElement.getText().toString());
						} else if (generElementName.equals("Logo")) {
							Config.getInstance().setLogo(generalElement.getText().toString());
						} else if (generElementName.equals("Copyright")) {
							Config.getInstance().setCopyright(generalElement.getText().toString());
						} else if (generElementName.equals("DownloadURL")) {
							// Literal text "null" in any case, for example "NULL", becomes an
							// empty string; only DownloadURL and the contact fields get this
							// mapping, and other General values are stored verbatim.
							String tmpdUrl = generalElement.getText().toString();
							if (tmpdUrl.equalsIgnoreCase("null")) {
								tmpdUrl = "";
							}
							Config.getInstance().setDownloadURL(tmpdUrl);
						} else if (generElementName.equals("Contact")) {
							List<Element> contactElements = generalElement.elements();
							Iterator<Element> contactIterator = contactElements.iterator();
							while (contactIterator.hasNext()) {
								contactElement = contactIterator.next();
								String contactElementName = contactElement.getName();
								String contactElementValue = contactElement.getText().toString();
								// The same "null"-to-empty mapping is applied to every contact
								// child before its name is checked.
								if (contactElementValue.equalsIgnoreCase("null"))
									contactElementValue = "";
								if (contactElementName.equals("Tel"))
									Config.getInstance().setTel(contactElementValue);
								else if (contactElementName.equals("Email"))
									Config.getInstance().setEmail(contactElementValue);
								else if (contactElementName.equals("Address"))
									Config.getInstance().setAddress(contactElementValue);
							}

						} else if (generElementName.equals("LayoutStyle")) {
							List<Element> laystyleElements = generalElement.elements();
							Iterator<Element> laystyleIterator = laystyleElements.iterator();
							while (laystyleIterator.hasNext()) {
								laystyleElement = laystyleIterator.next();
								String laystyleElementName = laystyleElement.getName();
								// StartUp nests one level deeper; only its PicType and PicPath
								// children are read.
								if (laystyleElementName.equals("StartUp")) {
									List<Element> statupElements = laystyleElement.elements();
									Iterator<Element> statupIterator = statupElements.iterator();
									while (statupIterator.hasNext()) {
										Element statupElement = statupIterator.next();
										String statupElementName = statupElement.getName();
										String statupElementValue = statupElement.getText().toString();
										if (statupElementName.equals("PicType")) {
											Config.getInstance().setPicType(statupElementValue);
										} else if (statupElementName.equals("PicPath")) {
											Config.getInstance().setPicPath(statupElementValue);
										}
									}
								} else if (laystyleElementName.equals("StyleNo"))
									Config.getInstance().setStyleNo(laystyleElement.getText().toString());
								else if (laystyleElementName.equals("DefaultSite"))
									Config.getInstance().setDefaultSite(laystyleElement.getText().toString());
							}
						}
					}
				} else if (rootElementName.equals("Blocks")) {

					SyncService syncService = new SyncService(context);
					// 判断本地数据库中是否存在由 blocks 添加的数据
					List<Block> block_datas = syncService.getAllBlockFromLocal();
					// A non-empty local list is used as it is, and the XML block definitions are
					// ignored.
					if (block_datas != null && block_datas.size() > 0) {

					} else {
						// A null result is replaced with an empty list so the adds below have a
						// list to append to.
						if (block_datas == null) {
							block_datas = new ArrayList<Block>();
						}
						Logger.log("----\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd-------");
						Iterator<Element> data_iterator = rootElement.elements().iterator();
						while (data_iterator.hasNext()) {
							Element blocks = data_iterator.next();
							Iterator<Element> rowIterator = blocks.elements().iterator();
							// Each child of Blocks becomes one Block, and that child's own
							// children are its fields.
							Block block = new Block();
							while (rowIterator.hasNext()) {
								Element element = rowIterator.next();
								String Name = element.getName().toString();
								String Value = element.getText().toString();
								// ID has no empty-text check, unlike LinkType and Dir, so its text
								// must be a decimal integer; a NumberFormatException is not among
								// the exceptions caught here.
								if (Name.equals("ID"))
									block.setID(Integer.parseInt(Value));
								else if (Name.equals("Name"))
									block.setName(Value);
								else if (Name.equals("LinkType")) {
									// Empty text is skipped, leaving the Block's default LinkType;
									// non-empty text must parse as an integer.
									if (!Value.equals(""))
										block.setLinkType(Integer.parseInt(Value));
								} else if (Name.equals("Dir")) {
									if (!Value.equals(""))
										block.setDir(Integer.parseInt(Value));
								} else if (Name.equals("Url"))
									block.setUrl(Value);
								else if (Name.equals("Icon"))
									block.setIcon(Value);
							}
							// 添加到数据库中去
							block_datas.add(block);
							// Each block is saved to the database as soon as all of its fields
							// have been read.
							syncService.insert(block);
						}
					}

					// Runs on both branches, so Config receives either the stored blocks or the
					// ones just built from the XML.
					Config.getInstance().setMainData(block_datas);
				}

			}
		} catch (IOException e) {
			// Raised by opening or closing the asset stream.
			e.printStackTrace();
			Logger.log("IOException: " + e.toString());
		} catch (DocumentException e) {
			// Raised when dom4j cannot parse the XML.
			e.printStackTrace();
			Logger.log("DocumentException: " + e.toString());
		}
	}
}
