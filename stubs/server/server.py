#!/usr/bin/env python3
"""Stand-in for the hospital server, which can't be had here.

A small working replacement of the hospital server the patient app talks to, for local testing
only. It answers the POST endpoints under /patient/v1/ that the app's ApiService names, in the
envelope the app reads: {"status": 0, "msg": "...", "data": {...}}; status 0 is ok, -3 means the
session is missing or expired, anything else is an error with a msg.

- The hospital's own data (hospital, banners, features, agreements, card types, seeded accounts
  with their patients, message groups, visits, consults and chat history) is read from
  data.json next to this file at start. Runtime state (new accounts, tokens, codes, deletions,
  default patient and card changes) lives in memory and is lost when the process ends.
- Session: the token comes from the body field "token" or, failing that, a "token" header.
  appLogin/*, common/getDictData, other/getNoticeMessages, home/home and hospital/* are open;
  every other endpoint answers -3 for an unknown token (an expired session: the app then shows its login) and a
  plain error for a missing one (the app asks for patients before anyone has logged in). Tokens live until
  restart.
- SMS: appLogin/reqAuthCode prints the code on stdout instead of sending an SMS.
- Console: `end <consultId>` on stdin ends that consult (the doctor's side; the doctor's 4004 message then
  makes the chat reload it).
- Passwords: the app RSA-encrypts the password with the hospital's public key, whose private half
  nobody has. This stand-in therefore can't decrypt or check passwords: password sign-in
  (signInMode 1) accepts any non-empty password for a registered phone, and sign-up / password
  reset store no password at all. Code sign-in (signInMode 2) does check the SMS code.
- There is no IM service here: txSig is empty and the seeded sdkAppId is 0.
- Requests whose body is only {"requestData": ...} (the encrypting client variant) are refused.
- GET /static/<name> serves generated stand-in files: .png (a plain colour), .wav (a short tone)
  and the agreement pages (.html) from data.json. Image urls in replies point here, at the
  host the request was addressed to (its Host header), else 127.0.0.1:<port>.

Run:  python3 server.py [--port 8090] [--data data.json]   (listens on 127.0.0.1 only)
Standard library only.
"""

import argparse
import datetime as dt
import html
import io
import json
import math
import re
import secrets
import struct
import sys
import threading
import time
import wave
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

OK, ERR, SESSION_EXPIRED, PHONE_REGISTERED = 0, 1, -3, 55
PREFIX = "/patient/v1/"
CODE_TTL = 300          # seconds an SMS code stays valid
CODE_RESEND = 60        # seconds before the same phone+purpose may ask again
CODE_TRIES = 5          # wrong tries before a code is dropped
MAX_BODY = 1 << 20
REQ_MODES = {"1": "注册", "2": "登录", "3": "找回密码"}


class ApiError(Exception):
    def __init__(self, msg, status=ERR):
        super().__init__(msg)
        self.msg, self.status = msg, status


# ---------------------------------------------------------------- state

class State:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.accounts = {a["phoneNo"]: a for a in data["accounts"]}
        self.users = {a["userId"]: a for a in data["accounts"]}
        self.consults = {str(c["consultId"]): c for c in data["consults"]}
        self.tokens = {}        # token -> (userId, signingKey)
        self.codes = {}         # (phone, reqMode) -> {code, sent, tries}
        self.next_user = 1 + max(int(u) for u in self.users)
        self.next_card = int(data.get("nextCardSeq", 1))

    # -- helpers over the seeded data
    def patients_of(self, user):
        return user["patients"]

    def patient(self, user, patient_id):
        for p in user["patients"]:
            if p["patientId"] == str(patient_id):
                return p
        raise ApiError("就诊人不存在")

    def default_patient(self, user):
        ps = user["patients"]
        return next((p for p in ps if p.get("defaultPatient") == 1), ps[0] if ps else None)

    def mark_types(self):
        return self.data["dicts"]["MARK_TYPE"]["dictDatas"]

    def card_in_use(self, mark_type, mark_no):
        return any(p.get("markType") == mark_type and p.get("markNo") == mark_no
                   for a in self.users.values() for p in a["patients"])


# ---------------------------------------------------------------- small helpers

def now():
    return dt.datetime.now()


def fmt14(t):
    return t.strftime("%Y%m%d%H%M%S")


def age_text(born):
    try:
        b = dt.datetime.strptime(born or "", "%Y%m%d").date()
    except ValueError:
        return ""
    t = dt.date.today()
    years = t.year - b.year - ((t.month, t.day) < (b.month, b.day))
    return f"{years}岁"


def public(obj, base):
    """Copy for the wire: drop server-only '_' keys, point '/static/' paths at this server."""
    if isinstance(obj, dict):
        return {k: public(v, base) for k, v in obj.items() if not k.startswith("_")}
    if isinstance(obj, list):
        return [public(v, base) for v in obj]
    if isinstance(obj, str) and obj.startswith("/static/"):
        return base + obj
    return obj


def need(body, *keys):
    vals = []
    for k in keys:
        v = body.get(k)
        v = "" if v is None else str(v).strip()
        if not v:
            raise ApiError(f"缺少参数 {k}")
        vals.append(v)
    return vals if len(vals) > 1 else vals[0]


def check_phone(phone):
    if not re.fullmatch(r"1\d{10}", phone):
        raise ApiError("请输入正确的手机号")


def check_code(st, phone, mode, code):
    """Checks and uses up an SMS code issued by reqAuthCode for this phone and purpose."""
    entry = st.codes.get((phone, mode))
    if entry is None:
        raise ApiError("请先获取验证码")
    if time.time() - entry["sent"] > CODE_TTL:
        del st.codes[(phone, mode)]
        raise ApiError("验证码已过期，请重新获取")
    if not secrets.compare_digest(entry["code"], str(code or "")):
        entry["tries"] += 1
        if entry["tries"] >= CODE_TRIES:
            del st.codes[(phone, mode)]
            raise ApiError("验证码错误次数过多，请重新获取")
        raise ApiError("验证码错误")
    del st.codes[(phone, mode)]


# ---------------------------------------------------------------- accounts

def req_auth_code(st, body, user, base):
    phone = need(body, "phoneNo")
    mode = need(body, "reqMode")
    check_phone(phone)
    if mode not in REQ_MODES:
        raise ApiError("不支持的验证码类型")
    registered = phone in st.accounts
    if mode == "1" and registered:
        raise ApiError("该手机号已注册", PHONE_REGISTERED)
    if mode in ("2", "3") and not registered:
        raise ApiError("该手机号未注册")
    old = st.codes.get((phone, mode))
    if old and time.time() - old["sent"] < CODE_RESEND:
        raise ApiError("验证码发送过于频繁，请稍后再试")
    code = f"{secrets.randbelow(1000000):06d}"
    st.codes[(phone, mode)] = {"code": code, "sent": time.time(), "tries": 0}
    print(f"[SMS] {phone} {REQ_MODES[mode]} code: {code} "
          f"(sendType {body.get('sendType', '')}, valid {CODE_TTL // 60} min)", flush=True)
    return {"msg": "验证码已发送", "status": 0}


def login_resp(st, account):
    token, signing_key = secrets.token_hex(16), secrets.token_hex(8)
    st.tokens[token] = (account["userId"], signing_key)
    p = st.default_patient(account)
    return {
        "accountName": account.get("accountName", account["phoneNo"]),
        "gender": account.get("gender", 0),
        "name": account.get("name", ""),
        "patientHead": account.get("patientHead", ""),
        "patientId": p["patientId"] if p else "",
        "phoneNo": account["phoneNo"],
        "rongCloudToken": "",
        "signingKey": signing_key,
        "token": token,
        "txAccountId": account.get("txAccountId", ""),
        "txSig": "",
        "userId": account["userId"],
    }


def login(st, body, user, base):
    phone = need(body, "phoneNo")
    mode = need(body, "signInMode")
    check_phone(phone)
    account = st.accounts.get(phone)
    if account is None:
        raise ApiError("该手机号未注册")
    if mode == "2":
        check_code(st, phone, "2", body.get("authCode"))
    elif mode == "1":
        # RSA-encrypted with a key whose private half is not here: presence is all we can check.
        if not str(body.get("password") or "").strip():
            raise ApiError("请输入密码")
    else:
        raise ApiError("不支持的登录方式")
    return login_resp(st, account)


def sign_up(st, body, user, base):
    phone, code = need(body, "phoneNo", "authCode")
    check_phone(phone)
    if phone in st.accounts:
        raise ApiError("该手机号已注册", PHONE_REGISTERED)
    if not str(body.get("password") or "").strip():
        raise ApiError("请输入密码")
    check_code(st, phone, "1", code)
    uid = str(st.next_user)
    st.next_user += 1
    account = {"userId": uid, "phoneNo": phone, "accountName": phone, "name": "", "gender": 0,
               "patientHead": "", "txAccountId": f"pat_{uid}", "patients": [], "messageGroups": []}
    st.accounts[phone] = st.users[uid] = account
    print(f"[ACCOUNT] registered {phone} as user {uid}", flush=True)
    return {"userId": uid}


def forget_password(st, body, user, base):
    phone, code = need(body, "phoneNo", "captcha")
    check_phone(phone)
    if phone not in st.accounts:
        raise ApiError("该手机号未注册")
    if not str(body.get("newPassword") or "").strip():
        raise ApiError("请输入新密码")
    check_code(st, phone, "3", code)
    return {}


# ---------------------------------------------------------------- patients and cards

def patients_resp(st, user):
    return {"getPatientsResp": {"isBindOldPatient": "0", "patients": st.patients_of(user)},
            "isSupportServiceCodeList": [], "someDictDataList": []}


def query_patients(st, body, user, base):
    return patients_resp(st, user)


def update_default_patient(st, body, user, base):
    target = st.patient(user, need(body, "patientId"))
    for p in user["patients"]:
        p["defaultPatient"] = 1 if p is target else 0
    return patients_resp(st, user)


def get_dict_data(st, body, user, base):
    d = st.data["dicts"].get(need(body, "dictType"))
    if d is None:
        return {"retResp": {"dictDatas": [], "medCardGuide": ""}, "supportChild": False}
    return {"retResp": {"dictDatas": d["dictDatas"], "medCardGuide": d.get("medCardGuide", "")},
            "supportChild": bool(d.get("supportChild"))}


def set_card(st, patient, dict_data, mark_no):
    patient.update(cardNo=mark_no, markNo=mark_no, markType=dict_data["dictId"],
                   markTypeName=dict_data["name"])
    cards = patient.get("medCards") or []
    cards.append({"markType": dict_data["dictId"], "markNo": mark_no})
    patient["medCards"], patient["cardCount"] = cards, str(len(cards))
    return {"retResp": {"dictDatas": [dict_data], "medCardGuide": ""},
            "supportChild": bool(st.data["dicts"]["MARK_TYPE"].get("supportChild"))}


def bind_med_card(st, body, user, base):
    pid, mark_type, mark_no = need(body, "patientId", "markType", "markNo")
    patient = st.patient(user, pid)
    dict_data = next((d for d in st.mark_types() if d["dictId"] == mark_type), None)
    if dict_data is None:
        raise ApiError("不支持的卡类型")
    rule = dict_data.get("cardNoInputRule") or ""
    if rule and not re.fullmatch(rule, mark_no):
        raise ApiError(f"卡号格式不正确（{dict_data.get('remark') or dict_data['name']}）")
    if st.card_in_use(mark_type, mark_no):
        raise ApiError("该卡已被绑定")
    return set_card(st, patient, dict_data, mark_no)


def reg_card_no(st, body, user, base):
    patient = st.patient(user, need(body, "patientId"))
    if patient.get("cardNo"):
        raise ApiError("该就诊人已有就诊卡")
    dict_data = next(d for d in st.mark_types() if d["dictId"] == st.data["autoCardType"])
    while True:
        mark_no = f"{st.data.get('cardNoPrefix', '')}{st.next_card:08d}"
        st.next_card += 1
        if not st.card_in_use(dict_data["dictId"], mark_no):
            break
    return set_card(st, patient, dict_data, mark_no)


# ---------------------------------------------------------------- content

def with_day(items, fmt):
    out = []
    for it in items:
        it = dict(it)
        if "_dayOffset" in it:
            it["date"] = (dt.date.today() + dt.timedelta(days=it["_dayOffset"])).strftime(fmt)
        out.append(it)
    return out


def features(st, page_flag):
    return [f for f in st.data["features"] if f.get("_pageFlag", 0) == page_flag]


def home(st, body, user, base):
    return {"bannerDtos": st.data["banners"], "featuresDtos": features(st, 0),
            "hospAnn": with_day(st.data["hospAnn"], "%Y-%m-%d"),
            "medGuideInfos": visits(st, user, None, "1", "1") if user else [],
            "messages": st.data["notices"], "newsDtos": []}


def get_features(st, body, user, base):
    try:
        page_flag = int(body.get("pageFlag", 1))
    except (TypeError, ValueError):
        raise ApiError("pageFlag 参数错误")
    return {"featuresDtos": features(st, page_flag)}


def get_hosp(st, body, user, base):
    return st.data["hospital"]


def get_notice_messages(st, body, user, base):
    message_id = str(body.get("messageId") or "")
    biz_id = str(body.get("bizId") or "")
    if message_id in st.data["agreements"]:          # e.g. "100003": the login agreements
        return {"messages": st.data["agreements"][message_id]}
    notices = st.data["notices"]
    if message_id:
        return {"messages": [n for n in notices if n["messageId"] == message_id]}
    use_type = body.get("useType")
    if use_type not in (None, ""):
        notices = [n for n in notices if str(n.get("useType")) == str(use_type)]
    if biz_id:
        notices = [n for n in notices if n.get("bizId") == biz_id]
    return {"messages": notices}


def visits(st, user, patient_id, reg_type, online_type):
    patient = st.patient(user, patient_id) if patient_id else st.default_patient(user)
    if patient is None:
        return []
    today = dt.date.today()
    out = []
    for v in st.data["medGuideInfos"]:
        if str(v["patientId"]) != patient["patientId"] or v["_dayOffset"] < 0:
            continue
        if reg_type and str(v.get("regType")) != reg_type:
            continue
        if online_type and str(v.get("onlineType")) != online_type:
            continue
        v = dict(v, patientName=patient.get("name", ""), hospitalId=st.data["hospitalId"],
                 medTime=(today + dt.timedelta(days=v["_dayOffset"])).strftime("%Y%m%d"))
        out.append(v)
    return sorted(out, key=lambda v: v["medTime"])


def get_med_guide_infos(st, body, user, base):
    return {"medGuideInfos": visits(st, user, str(body.get("patientId") or ""),
                                    str(body.get("regType") or ""),
                                    str(body.get("onlineType") or ""))}


def msg_groups_resp(user):
    groups = []
    for g in user.get("messageGroups", []):
        t = now() - dt.timedelta(minutes=g.get("_minutesAgo", 0))
        groups.append(dict(g, lastMsgTime=fmt14(t)))
    groups.sort(key=lambda g: g["lastMsgTime"], reverse=True)
    return {"msgTypeDtoList": groups, "unReadCount": sum(g.get("unReadCount", 0) for g in groups)}


def get_msg_type_list(st, body, user, base):
    return msg_groups_resp(user)


def del_msg(st, body, user, base):
    category = need(body, "category")
    groups = user.get("messageGroups", [])
    kept = [g for g in groups if g["categoryId"] != category]
    if len(kept) == len(groups):
        raise ApiError("消息分组不存在")
    user["messageGroups"] = kept
    return msg_groups_resp(user)


# ---------------------------------------------------------------- consults

def consult_of(st, user, consult_id):
    c = st.consults.get(str(consult_id))
    if c is None or not any(p["patientId"] == c["_patientId"] for p in user["patients"]):
        raise ApiError("问诊不存在")
    return c


def get_consult(st, body, user, base):
    c = consult_of(st, user, need(body, "consultId"))
    p = st.patient(user, c["_patientId"])
    accept = now() - dt.timedelta(minutes=c["_acceptMinutesAgo"])
    over = now() + dt.timedelta(minutes=c["_overInMinutes"])
    done = c.get("consultStatusNew") == 3
    return dict(c, acceptDate=fmt14(accept), tradeTime=fmt14(accept), overTime=fmt14(over),
                outTime=fmt14(over), finishDate=fmt14(over) if done else "",
                closeTime=fmt14(over) if done else "", hospitalId=st.data["hospitalId"],
                patientName=p.get("name", ""), patientAge=age_text(p.get("bornDate")),
                patientGender=0 if p.get("gender") == "1" else 1,   # consult: 0 male, 1 female
                patientContactNo=p.get("phoneNo", ""), contactNo=p.get("phoneNo", ""),
                height=p.get("height", 0.0), weight=p.get("weight", 0.0))


def get_room_chat(st, body, user, base):
    group_id = need(body, "groupId")
    c = next((c for c in st.consults.values() if c["txGroupId"] == group_id), None)
    if c is None:
        raise ApiError("聊天室不存在")
    c = consult_of(st, user, c["consultId"])
    p = st.patient(user, c["_patientId"])
    doctor_im = f"doc_{c['doctorId']}"
    rows = []
    for i, h in enumerate(c["_history"]):
        from_patient = h["_from"] == "patient"
        content = public(h["_content"], base)
        if "Data" in content:                          # custom message: Data is a JSON string
            data = dict(content["Data"])
            for k, v in data.items():
                if isinstance(v, str):
                    data[k] = v.replace("{age}", age_text(p.get("bornDate")))
            content["Data"] = json.dumps(data, ensure_ascii=False)
        ts = int((now() - dt.timedelta(minutes=h["_minutesAgo"])).timestamp() * 1000)
        rows.append({
            "channelType": "GROUP", "content": json.dumps(content, ensure_ascii=False),
            "doctorImg": c.get("doctorHeadUrl", ""), "doctorName": c["doctorName"],
            "fromUserId": user["txAccountId"] if from_patient else doctor_im,
            "groupUserIds": f"{user['txAccountId']},{doctor_im}",
            "id": f"{c['consultId']}-{i + 1}", "msgTimestamp": ts,
            "msgUID": f"{c['txGroupId']}-{i + 1}", "objectName": h["objectName"],
            "onlineConsultId": str(c["consultId"]), "sensitiveType": "0", "source": "app",
            "toUserId": c["txGroupId"], "toUserName": c["doctorName"] if from_patient else p["name"],
            "userName": p["name"] if from_patient else c["doctorName"],
        })
    return {"roomChatDtoList": rows}


def update_notice_flag(st, body, user, base):
    c = consult_of(st, user, need(body, "consultId"))
    group = str(body.get("txGroupId") or "")
    if group and group != c["txGroupId"]:
        raise ApiError("聊天室与问诊不匹配")
    if c.get("consultStatusNew") != 2:
        raise ApiError("问诊未在进行中")
    if c.get("qaLimitFlag") == 1 and c.get("chatCount", 0) >= c.get("maxHelpQa", 0):
        raise ApiError("本次问诊提问次数已用完")
    c["chatCount"] = c.get("chatCount", 0) + 1
    c["_doctorNoticeFlag"] = 1
    return {"chatCount": c["chatCount"]}


def in_and_out_cloud_reg(st, body, user, base):
    reg_id, in_or_out = need(body, "regId", "inOrOut")
    patient_id = str(body.get("patientId") or "")
    if in_or_out not in ("in", "out"):
        raise ApiError("inOrOut 只能是 in 或 out")
    v = next((v for v in st.data["medGuideInfos"] if str(v["regId"]) == reg_id), None)
    mine = {p["patientId"] for p in user["patients"]}
    if v is None or str(v["patientId"]) not in mine or (patient_id and str(v["patientId"]) != patient_id):
        raise ApiError("挂号记录不存在")
    v["cloudStatus"], v["cloudStatusName"] = (1, "已进入诊室") if in_or_out == "in" else (2, "已离开诊室")
    return {"roomChatDtoList": []}


# ---------------------------------------------------------------- routing

# path -> (handler, needs a logged-in user)
ROUTES = {
    "appLogin/reqAuthCode": (req_auth_code, False),
    "appLogin/login": (login, False),
    "appLogin/signUp": (sign_up, False),
    "appLogin/forgetPassword": (forget_password, False),
    "common/getDictData": (get_dict_data, False),
    "myself/queryPatientsToken": (query_patients, True),
    "other/getNoticeMessages": (get_notice_messages, False),
    "home/home": (home, False),
    "myself/getPatientMsgTypeList": (get_msg_type_list, True),
    "online/getConsult": (get_consult, True),
    "myself/delMsg": (del_msg, True),
    "online/updateDoctorOnlineConsultNoticeFlag": (update_notice_flag, True),
    "myself/updateDefaultPatient": (update_default_patient, True),
    "hospital/getFeatures": (get_features, False),
    "hospital/getHosp": (get_hosp, False),
    "myself/bindMedCard": (bind_med_card, True),
    "myself/regCardNo": (reg_card_no, True),
    "other/getMedGuideInfos": (get_med_guide_infos, True),
    "online/getRoomChat": (get_room_chat, True),
    "cloud/inAndOutCloudReg": (in_and_out_cloud_reg, True),
}


def parse_body(raw):
    text = raw.decode("utf-8", "replace").strip()
    if not text:
        return {}
    try:
        body = json.loads(text)
    except json.JSONDecodeError:
        body = {k: v[-1] for k, v in parse_qs(text).items()}   # tolerate form bodies
        if not body:
            raise ApiError("请求体不是有效的 JSON")
    if not isinstance(body, dict):
        raise ApiError("请求体必须是 JSON 对象")
    if set(body) == {"requestData"}:
        raise ApiError("本模拟服务不支持加密请求体")
    return body


# ---------------------------------------------------------------- static stand-in files

def png(name, size=96):
    r, g, b = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    r, g, b = 80 + r % 150, 80 + g % 150, 80 + b % 150
    row = b"\x00" + bytes((r, g, b)) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def wav(seconds=2, rate=8000):
    buf = io.BytesIO()
    with wave.open(buf, "wb") as w:
        w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate)
        w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * 440 * i / rate)))
                               for i in range(seconds * rate)))
    return buf.getvalue()


def static_file(st, name):
    if not re.fullmatch(r"[A-Za-z0-9_.-]+", name):
        return None
    if name.endswith(".png"):
        return "image/png", png(name)
    if name.endswith(".wav"):
        return "audio/wav", wav()
    page = st.data.get("pages", {}).get(name)
    if page:
        paras = "".join(f"<p>{html.escape(p)}</p>" for p in page["body"])
        doc = (f"<!doctype html><html><head><meta charset='utf-8'><meta name='viewport' "
               f"content='width=device-width'><title>{html.escape(page['title'])}</title></head>"
               f"<body><h3>{html.escape(page['title'])}</h3>{paras}</body></html>")
        return "text/html; charset=utf-8", doc.encode()
    return None


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    server_version = "hospital-stand-in/1"
    st: State = None
    port = 8090

    def base(self):
        host = self.headers.get("Host", "")
        if not re.fullmatch(r"[A-Za-z0-9.\-]+(:\d+)?|\[[0-9A-Fa-f:]+\](:\d+)?", host):
            host = f"127.0.0.1:{self.port}"
        return f"http://{host}"

    def send(self, code, payload, ctype="application/json; charset=utf-8"):
        if not isinstance(payload, bytes):
            payload = json.dumps(payload, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def read_body(self):
        try:
            length = int(self.headers.get("Content-Length") or 0)
        except ValueError:
            length = -1
        if length < 0 or length > MAX_BODY:
            return None
        return self.rfile.read(length) if length else b""

    def do_GET(self):
        path = urlsplit(self.path).path
        if path.startswith("/static/"):
            found = static_file(self.st, path[len("/static/"):])
            if found:
                return self.send(200, found[1], found[0])
        elif path.startswith(PREFIX) and path[len(PREFIX):] in ROUTES:
            return self.send(405, {"status": 405, "msg": "只支持 POST", "data": None})
        self.send(404, {"status": 404, "msg": "not found", "data": None})

    def do_POST(self):
        raw = self.read_body()
        path = urlsplit(self.path).path
        route = ROUTES.get(path[len(PREFIX):]) if path.startswith(PREFIX) else None
        if route is None:
            return self.send(404, {"status": 404, "msg": "not found", "data": None})
        if raw is None:
            return self.send(413, {"status": ERR, "msg": "请求体过大或长度无效", "data": None})
        handler, needs_user = route
        st = self.st
        try:
            body = parse_body(raw)
            with st.lock:
                token = str(body.get("token") or "") or self.headers.get("token", "")
                session = st.tokens.get(token) if token else None
                user = st.users.get(session[0]) if session else None
                if needs_user and not token:
                    raise ApiError("请先登录")
                if needs_user and user is None:
                    raise ApiError("登录信息已过期，请重新登录", SESSION_EXPIRED)
                data = public(handler(st, body, user, self.base()), self.base())
            self.send(200, {"status": OK, "msg": "成功", "data": data})
        except ApiError as e:
            self.send(200, {"status": e.status, "msg": e.msg, "data": None})
        except Exception as e:                          # a bug here: report it, keep serving
            self.log_error("error in %s: %r", path, e)
            self.send(200, {"status": ERR, "msg": "服务器内部错误", "data": None})


def console(st):
    """The doctor's side, typed on the console: `end <consultId>` ends a consult."""
    for line in sys.stdin:
        words = line.split()
        if len(words) == 2 and words[0] == "end" and words[1] in st.consults:
            with st.lock:
                st.consults[words[1]].update(consultStatus=2, consultStatusNew=3, openChat=0)
            print(f"consult {words[1]} ended", flush=True)


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the hospital server (local testing only).")
    ap.add_argument("--port", type=int, default=8090)
    ap.add_argument("--data", default=str(Path(__file__).with_name("data.json")))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.st = State(json.load(f))
    Handler.port = args.port
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"hospital stand-in listening on http://127.0.0.1:{args.port}/ "
          f"(accounts: {', '.join(Handler.st.accounts)})", flush=True)
    threading.Thread(target=console, args=(Handler.st,), daemon=True).start()
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == "__main__":
    main()
