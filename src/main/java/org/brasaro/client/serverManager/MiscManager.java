package org.brasaro.client.serverManager;

import org.fenvatro.data.UData;
import org.fenvatro.data.UniversalData;
import org.fenvatro.server.connection.NewsList;
import org.brasaro.client.IMiscManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class MiscManager implements IMiscManager{

	@Override
	public synchronized UniversalData createUniversalData(UniversalData uniData) {
		return Utils.putPassthrough(UniversalData.class, uniData, ServerSettings.MISC_URL+"/"+"createuniversaldata");
	}

	@Override
	public synchronized UData createData(UData data) {
		return Utils.putPassthrough(UData.class, data, ServerSettings.MISC_URL+"/"+"createdata");
	}

	@Override
	public NewsList getNews(int groupID, int amount) {
		return NetworkManager.getInstance().httpGET(ServerSettings.MISC_URL+"/"+"getnews"+"?"+"groupId"+"="+groupID+"&amount="+amount, NewsList.class, "application/json");
	}

	@Override
	public NewsList getDynamicImages(int groupID) {
		return NetworkManager.getInstance().httpGET(ServerSettings.MISC_URL+"/"+"getdynamicimages"+"?"+"groupId"+"="+groupID, NewsList.class,"application/json");
	}
	
}
