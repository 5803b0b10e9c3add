/*
 * Fills the shared ProtocolCoderMgr singleton with protocol-class-to-coder pairs, one pair per
 * register call, so that later lookups by a protocol's class can find the coder that encodes and
 * decodes it. registerAll fetches the singleton once and then makes a fixed series of register
 * calls. Each call creates a fresh coder object, which the manager keeps for as long as the
 * singleton lives. Nothing is returned or checked, and until this method has run getCoder yields
 * null for every class listed here. Each protocol class appears only once below, so the order of
 * the calls never decides which coder a class ends up with.
 */
package com.fennovik.common.protocol;

import android.support.annotation.Keep;

import com.fennovik.common.protocol.config.AProtocolA2;
import com.fennovik.common.protocol.config.ACoderA2;
import com.fennovik.common.protocol.group.AttentionCoder;
import com.fennovik.common.protocol.group.AttentionProtocol;
import com.fennovik.common.protocol.group.CCoderC;
import com.fennovik.common.protocol.group.CCoderE;
import com.fennovik.common.protocol.group.CCoderG;
import com.fennovik.common.protocol.group.CCoderI;
import com.fennovik.common.protocol.group.CCoderK;
import com.fennovik.common.protocol.group.CCoderO;
import com.fennovik.common.protocol.group.CCoderQ;
import com.fennovik.common.protocol.group.CCoderS;
import com.fennovik.common.protocol.group.CCoderU;
import com.fennovik.common.protocol.group.CCoderW;
import com.fennovik.common.protocol.group.CProtocolC;
import com.fennovik.common.protocol.group.CProtocolE;
import com.fennovik.common.protocol.group.CProtocolG;
import com.fennovik.common.protocol.group.CProtocolI;
import com.fennovik.common.protocol.group.CProtocolK;
import com.fennovik.common.protocol.group.CProtocolO;
import com.fennovik.common.protocol.group.CProtocolQ;
import com.fennovik.common.protocol.group.CProtocolS;
import com.fennovik.common.protocol.group.CProtocolU;
import com.fennovik.common.protocol.group.CProtocolW;
import com.fennovik.common.protocol.group.GroupListCoder;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.dl.DlCoderA;
import com.fennovik.common.protocol.dl.DlCoderC;
import com.fennovik.common.protocol.dl.DlCoderE;
import com.fennovik.common.protocol.dl.DlCoderG;
import com.fennovik.common.protocol.dl.DlCoderI;
import com.fennovik.common.protocol.dl.DlProtocolA;
import com.fennovik.common.protocol.dl.DlProtocolC;
import com.fennovik.common.protocol.dl.DlProtocolE;
import com.fennovik.common.protocol.dl.DlProtocolG;
import com.fennovik.common.protocol.dl.DlProtocolI;
import com.fennovik.common.protocol.service.ECoderG;
import com.fennovik.common.protocol.service.ECoderI;
import com.fennovik.common.protocol.user.DeviceAppCoder;
import com.fennovik.common.protocol.user.DeviceAppRequest;
import com.fennovik.common.protocol.service.EProtocolG;
import com.fennovik.common.protocol.service.EProtocolI;
import com.fennovik.common.protocol.user.FeedbackAddProtocolCoder;
import com.fennovik.common.protocol.user.FeedbackRequest;
import com.fennovik.common.protocol.user.PhoneBindCoder;
import com.fennovik.common.protocol.user.PhoneBindRequest;
import com.fennovik.common.protocol.warning.FCoderA2;
import com.fennovik.common.protocol.warning.FCoderC;
import com.fennovik.common.protocol.warning.FCoderE;
import com.fennovik.common.protocol.warning.FCoderG;
import com.fennovik.common.protocol.warning.FCoderI;
import com.fennovik.common.protocol.warning.FCoderK;
import com.fennovik.common.protocol.warning.FProtocolA2;
import com.fennovik.common.protocol.warning.FProtocolC;
import com.fennovik.common.protocol.warning.FProtocolE;
import com.fennovik.common.protocol.warning.FProtocolG;
import com.fennovik.common.protocol.warning.FProtocolI;
import com.fennovik.common.protocol.warning.FProtocolK;
import com.fennovik.common.protocol.warning.WarningSetCoder;
import com.fennovik.common.protocol.warning.WarningSetResponse;
import com.fennovik.common.protocol.alarm.AlarmQueryProtocol;
import com.fennovik.common.protocol.alarm.WarningClearProtocol;
import com.fennovik.common.protocol.alarm.WarningQueryCoder;
import com.fennovik.common.protocol.alarm.WarningQueryProtocol;
import com.fennovik.common.protocol.xt.QueryAlarmResponse;
import com.fennovik.common.protocol.xt.SetAlarmResponse;
import com.fennovik.common.protocol.info.GCoderAe;
import com.fennovik.common.protocol.info.GCoderAg;
import com.fennovik.common.protocol.info.GCoderAi;
import com.fennovik.common.protocol.info.GCoderA2;
import com.fennovik.common.protocol.info.GCoderAa;
import com.fennovik.common.protocol.info.GCoderC;
import com.fennovik.common.protocol.info.GCoderE;
import com.fennovik.common.protocol.info.GCoderG;
import com.fennovik.common.protocol.info.GCoderI;
import com.fennovik.common.protocol.info.GCoderK;
import com.fennovik.common.protocol.info.GCoderM;
import com.fennovik.common.protocol.info.GCoderO;
import com.fennovik.common.protocol.info.GCoderQ;
import com.fennovik.common.protocol.info.GCoderS;
import com.fennovik.common.protocol.info.GCoderU;
import com.fennovik.common.protocol.info.GCoderW;
import com.fennovik.common.protocol.info.GCoderY;
import com.fennovik.common.protocol.info.GProtocolAa;
import com.fennovik.common.protocol.info.GProtocolAe;
import com.fennovik.common.protocol.info.GProtocolAg;
import com.fennovik.common.protocol.info.GProtocolAi;
import com.fennovik.common.protocol.info.GProtocolA2;
import com.fennovik.common.protocol.info.GProtocolC;
import com.fennovik.common.protocol.info.GProtocolE;
import com.fennovik.common.protocol.info.GProtocolG;
import com.fennovik.common.protocol.info.GProtocolI;
import com.fennovik.common.protocol.info.GProtocolK;
import com.fennovik.common.protocol.info.GProtocolM;
import com.fennovik.common.protocol.info.GProtocolO;
import com.fennovik.common.protocol.info.GProtocolQ;
import com.fennovik.common.protocol.info.GProtocolS;
import com.fennovik.common.protocol.info.GProtocolU;
import com.fennovik.common.protocol.info.GProtocolW;
import com.fennovik.common.protocol.info.GProtocolY;
import com.fennovik.common.protocol.info.NewsCoder;
import com.fennovik.common.protocol.info.NewsProtocol;
import com.fennovik.common.protocol.hq.BaccSelectCoder;
import com.fennovik.common.protocol.hq.BaccSelectProtocol;
import com.fennovik.common.protocol.hq.BaccUpdateCoder;
import com.fennovik.common.protocol.hq.BaccUpdateProtocol;
import com.fennovik.common.protocol.hq.BlockListCoder;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.hq.CodeListCoder;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.hq.ExpireDateRequest;
import com.fennovik.common.protocol.hq.FavorAddCoder;
import com.fennovik.common.protocol.hq.FavorAddProtocol;
import com.fennovik.common.protocol.hq.FavorCoder;
import com.fennovik.common.protocol.hq.FavorDelCoder;
import com.fennovik.common.protocol.hq.FavorDelProtocol;
import com.fennovik.common.protocol.hq.FavorQueryProtocol;
import com.fennovik.common.protocol.hq.FavorUpdateCoder;
import com.fennovik.common.protocol.hq.FavorUpdateProtocol;
import com.fennovik.common.protocol.hq.HqCoderAi;
import com.fennovik.common.protocol.hq.HqCoderBg;
import com.fennovik.common.protocol.hq.HqCoderC;
import com.fennovik.common.protocol.hq.HqCoderE;
import com.fennovik.common.protocol.hq.HqCoderG;
import com.fennovik.common.protocol.hq.HqCoderI;
import com.fennovik.common.protocol.hq.HqCoderW;
import com.fennovik.common.protocol.hq.HqProtocolAi;
import com.fennovik.common.protocol.hq.HqProtocolBg;
import com.fennovik.common.protocol.hq.HqProtocolC;
import com.fennovik.common.protocol.hq.HqProtocolE;
import com.fennovik.common.protocol.hq.HqProtocolG;
import com.fennovik.common.protocol.hq.HqProtocolI;
import com.fennovik.common.protocol.hq.HqProtocolResponse;
import com.fennovik.common.protocol.hq.HqProtocolW;
import com.fennovik.common.protocol.hq.HqResponseCoder;
import com.fennovik.common.protocol.hq.KlineCoder;
import com.fennovik.common.protocol.hq.KlineFqCoder;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.KlineRequest;
import com.fennovik.common.protocol.hq.KlineSimpleCoder;
import com.fennovik.common.protocol.hq.KlineSimpleRequest;
import com.fennovik.common.protocol.hq.MarketCoder;
import com.fennovik.common.protocol.hq.MarketRequest;
import com.fennovik.common.protocol.hq.MinuteCoder;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.fennovik.common.protocol.hq.OptionQuoteCoder;
import com.fennovik.common.protocol.hq.PinyinSearchCoder;
import com.fennovik.common.protocol.hq.PinyinSearchProtocol;
import com.fennovik.common.protocol.hq.RankListRequest;
import com.fennovik.common.protocol.hq.StockListCoder;
import com.fennovik.common.protocol.hq.StockListCoder2;
import com.fennovik.common.protocol.hq.StockRankCoder;
import com.fennovik.common.protocol.hq.StockRankProtocol;
import com.fennovik.common.protocol.hq.StockSearchCoder;
import com.fennovik.common.protocol.hq.StockSearchProtocol;
import com.fennovik.common.protocol.hq.TimeSharingCoder;
import com.fennovik.common.protocol.hq.TimeSharingRequest;
import com.fennovik.common.protocol.hq.UuidCoder;
import com.fennovik.common.protocol.hq.UuidRequest;
import com.fennovik.common.protocol.hq.VerifyCodeCoder;
import com.fennovik.common.protocol.hq.VerifyCodeProtocol;
import com.fennovik.common.protocol.hq.zxjt.PortfolioCoder;
import com.fennovik.common.protocol.hq.zxjt.PortfolioRequest;
import com.fennovik.common.protocol.hq.zxjt.SessionCoder;
import com.fennovik.common.protocol.hq.zxjt.SessionRequest;
import com.fennovik.common.protocol.auth.UpgradeStateProtocol;
import com.fennovik.common.protocol.auth.UpgradeStateProtocolCoder;
import com.fennovik.common.protocol.user.UserInfoSelectProtocol;
import com.fennovik.common.protocol.user.UserInfoSelectProtocolCoder;

/**
 * 协议编码器注册入口，把各协议与其编码器登记到 ProtocolCoderMgr 中。
 */
@Keep
public class ProtocolCoderInit {
	
	/**
	 * 注册所有协议对应的协议编码器，此类需要每当有新的协议加入时，进行相应的编码更新。
	 */
	public static void registerAll() {
		// Every call below uses the same manager instance, because getInstance returns a static
		// final field. Calling registerAll a second time therefore writes into the same map and
		// replaces each entry with a new coder object of the same type.
		ProtocolCoderMgr mgr = ProtocolCoderMgr.getInstance();
		
		//dl
		mgr.register(DlProtocolA.class, new DlCoderA());
		// Keys are matched by their exact Class object, so registering DlProtocolA gives no coder
		// to any subclass of it; a subclass needs a register line of its own.
		mgr.register(DlProtocolG.class, new DlCoderG());
		mgr.register(DlProtocolE.class, new DlCoderE());
		mgr.register(DlProtocolC.class, new DlCoderC());

		//行情
		mgr.register(HqProtocolI.class,            new HqCoderI());
		// A class and its coder are paired only by the two arguments of each call, not by naming;
		// the coder for a class is whatever object is passed beside it, as later lines where
		// request and coder names differ show.
		mgr.register(HqProtocolG.class,            new HqCoderG());

		mgr.register(HqProtocolAi.class,           new HqCoderAi());
		// BlockListRequest is served by StockListCoder, while BlockListCoder is bound further down
		// to BlockRankProtocol, so trace a coder through these registrations rather than through
		// its name before changing it.
		mgr.register(BlockListRequest.class,       new StockListCoder());
		mgr.register(HqProtocolBg.class,           new HqCoderBg());
		// RankListRequest gets StockListCoder2, which is a separate class and a separate instance
		// from the StockListCoder registered for BlockListRequest above.
		mgr.register(RankListRequest.class,        new StockListCoder2());
		mgr.register(CodeListRequest.class,        new CodeListCoder());
		mgr.register(MinuteProtocol.class,         new MinuteCoder());
		mgr.register(TimeSharingRequest.class,     new TimeSharingCoder());
		mgr.register(StockRankProtocol.class,      new StockRankCoder());
		mgr.register(HqProtocolE.class,            new HqCoderE());
		mgr.register(BlockRankProtocol.class,      new BlockListCoder());
		mgr.register(HqProtocolW.class,            new HqCoderW());
		mgr.register(UuidRequest.class,            new UuidCoder());
		mgr.register(PinyinSearchProtocol.class,   new PinyinSearchCoder());
		// Each of the three Kline request classes is bound to its own coder; a request object only
		// reaches the coder on its own line, even if the classes are related by inheritance,
		// because lookup compares Class objects exactly.
		mgr.register(KlineFqRequest.class,    	   new KlineFqCoder());
		mgr.register(KlineRequest.class,           new KlineCoder());
		mgr.register(KlineSimpleRequest.class,     new KlineSimpleCoder());
		// Query, update, add and delete each get their own coder object; the manager keeps one
		// instance per class and returns that same reference on every lookup, so any field a coder
		// holds is shared by all requests of that class.
		mgr.register(FavorQueryProtocol.class,     new FavorCoder());
		mgr.register(FavorUpdateProtocol.class,    new FavorUpdateCoder());
		mgr.register(FavorAddProtocol.class,       new FavorAddCoder());
		mgr.register(FavorDelProtocol.class,       new FavorDelCoder());
		mgr.register(BaccUpdateProtocol.class,     new BaccUpdateCoder());
		mgr.register(BaccSelectProtocol.class,     new BaccSelectCoder());
		mgr.register(MarketRequest.class,          new MarketCoder());

		// These zxjt-package pairs go into the same flat map as every other pair; the package of a
		// class plays no part in lookup, only its Class object does.
		mgr.register(PortfolioRequest.class,       new PortfolioCoder());
		mgr.register(SessionRequest.class,         new SessionCoder());
		mgr.register(VerifyCodeProtocol.class,     new VerifyCodeCoder());
		
		// register takes the class and the coder with independent wildcards, so the compiler does
		// not check that ACoderA2's type argument matches AProtocolA2; a mismatched pair compiles,
		// and each line has to be checked by eye.
		mgr.register(AProtocolA2.class,            new ACoderA2());

		mgr.register(DeviceAppRequest.class,       new DeviceAppCoder());
		//意见反馈
		mgr.register(FeedbackRequest.class,        new FeedbackAddProtocolCoder());
		//手机绑定
		mgr.register(PhoneBindRequest.class,       new PhoneBindCoder());

		//新闻
		mgr.register(NewsProtocol.class,           new NewsCoder());

		// The G classes are registered in two places, here and near the end of the method with
		// GProtocolAi and GProtocolAg; both halves land in the same map, so the split has no
		// effect on lookup.
		mgr.register(GProtocolE.class,             new GCoderE());
		mgr.register(GProtocolAe.class,            new GCoderAe());
		mgr.register(GProtocolO.class,             new GCoderO());
		mgr.register(GProtocolY.class,             new GCoderY());
		mgr.register(GProtocolI.class,             new GCoderI());
		mgr.register(GProtocolK.class,             new GCoderK());
		mgr.register(GProtocolM.class,             new GCoderM());
		mgr.register(GProtocolQ.class,             new GCoderQ());
		mgr.register(GProtocolG.class,             new GCoderG());
		mgr.register(GProtocolU.class,             new GCoderU());
		mgr.register(GProtocolW.class,             new GCoderW());
		mgr.register(GProtocolS.class,             new GCoderS());
		mgr.register(GProtocolAa.class,            new GCoderAa());
		mgr.register(GProtocolC.class,             new GCoderC());
		mgr.register(GProtocolA2.class,            new GCoderA2());

		// DlProtocolI sits apart from the other Dl entries at the top; its position does not
		// matter because no key is registered twice.
		mgr.register(DlProtocolI.class, new DlCoderI());

		mgr.register(EProtocolG.class,			   new ECoderG());
		mgr.register(EProtocolI.class,			   new ECoderI());

		//股票搜索
		mgr.register(StockSearchProtocol.class,    new StockSearchCoder());

		// WarningSetResponse is accepted as a key even though it is named as a response, since
		// register only requires an AProtocol subclass; requests and responses share the one map.
		mgr.register(WarningSetResponse.class,     new WarningSetCoder());
		mgr.register(FProtocolK.class,             new FCoderK());
		mgr.register(FProtocolA2.class,            new FCoderA2());
		mgr.register(FProtocolG.class,             new FCoderG());
		mgr.register(FProtocolC.class,             new FCoderC());
		mgr.register(FProtocolI.class,             new FCoderI());
		mgr.register(FProtocolE.class,             new FCoderE());
		//hq response
        mgr.register(HqProtocolResponse.class,      new HqResponseCoder());
        //期权协议编码器
        mgr.register(ExpireDateRequest.class,     new OptionQuoteCoder());
        
        // Group-package classes are split across several blocks in this method; each key occurs
        // once, so moving lines between blocks leaves the resulting map unchanged.
        mgr.register(CProtocolC.class,     			new CCoderC());
        mgr.register(GroupListProtocol.class,     	new GroupListCoder());
        mgr.register(AttentionProtocol.class,     	new AttentionCoder());
        
        // The C entries are spread out (C first, then Q, U, S, G, I, then W, then E, K, then O);
        // because none repeats, gathering them into one block would not change which coder any
        // class gets.
        mgr.register(CProtocolQ.class,     new CCoderQ());
        mgr.register(CProtocolU.class,     new CCoderU());
        mgr.register(CProtocolS.class,     new CCoderS());
        mgr.register(CProtocolG.class,     new CCoderG());
        mgr.register(CProtocolI.class,     new CCoderI());
        
        mgr.register(CProtocolW.class,     new CCoderW());
        
        mgr.register(CProtocolE.class,     new CCoderE());
        mgr.register(CProtocolK.class,     new CCoderK());
        
        mgr.register(CProtocolO.class,     new CCoderO());

		// These two lines complete the set of G classes begun above; they are registered like the
		// rest, keyed by exact class.
		mgr.register(GProtocolAi.class,     new GCoderAi());
		mgr.register(GProtocolAg.class,     new GCoderAg());

		mgr.register(HqProtocolC.class,     new HqCoderC());
		// Like every line here, these create their coder eagerly, when registerAll runs, and not
		// on the first lookup.
		mgr.register(UserInfoSelectProtocol.class, new UserInfoSelectProtocolCoder());
		mgr.register(UpgradeStateProtocol.class, new UpgradeStateProtocolCoder());
		// price warnings: the alarm server's and the push service's forms, triggered warnings, clearing them
		mgr.register(AlarmQueryProtocol.class, new JsonProtocolCoder<AlarmQueryProtocol>());
		// JsonProtocolCoder is built once per protocol class, with that class as its type
		// argument; the argument is erased at run time and the constructor takes nothing, so the
		// four objects differ only as separate instances, and which protocol each one serves is
		// decided by its map key alone.
		mgr.register(QueryAlarmResponse.class, new JsonProtocolCoder<QueryAlarmResponse>());
		mgr.register(SetAlarmResponse.class, new JsonProtocolCoder<SetAlarmResponse>());
		mgr.register(WarningClearProtocol.class, new JsonProtocolCoder<WarningClearProtocol>());
		// WarningQueryProtocol uses its own WarningQueryCoder instead of a JsonProtocolCoder like
		// the four lines above; either way, a new protocol class needs its own line here, or
		// getCoder returns null for it.
		mgr.register(WarningQueryProtocol.class, new WarningQueryCoder());
        
	}
}
