/*
 * Builds command frames for a tag device, sends them over an Android serial port, and manages the
 * ports and a background reader around them. getSerialList, getSerialPort, openSerialPort and
 * closeSerialPort find, create, probe and close SerialPort objects. The static MethodCalled maps
 * an integer command code and a parameter map to a hex string, strips its spaces, turns it into
 * bytes with StringtoHex.toByteArray and writes them to the port's output stream. It needs a port
 * that is already open, such as one from getSerialPort, and it neither opens nor closes that port.
 * initReturnBySerialPort starts a ReadThread on an input stream and keeps it in mReadThread,
 * replacing any earlier one.
 */
package com.comm;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import com.ntzzDecode.StringtoHex;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取标签的中间件
 * 
 */
public class ModelControl extends GetTagsConsole
{
	/**
	 * 保存读到的标签对象
	 */
	List<String> tagsList = new ArrayList<String>();

	/**
	 * 读取串口接收到的返回流的子线程
	 */
	ReadThread mReadThread;

	
	
	/**
	 * 获取可用串口号的列表
	 * 
	 * @return 串口设备路径列表，出错时为 null
	 */
	public List<String> getSerialList()
	{
		// 获取可用的串口列表
		SerialPortFinder mSerialPortFinder = new SerialPortFinder();
		// Any exception from the finder is printed and turned into a null return, including a null
		// path array that reaches the loop, so callers must check for null rather than for an
		// empty list.
		try
		{

			List<String> list = new ArrayList<String>();
			// The array is copied element by element into a new ArrayList, so the caller gets a
			// list it can modify; an empty array gives an empty list.
			String[] entryValues = mSerialPortFinder.getAllDevicesPath();
			for (int i = 0; i < entryValues.length; i++) {
				list.add(entryValues[i]);
			}
			return list;

		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据地址和波特率 初始化串口类的对象
	 * @param devPath 地址
	 * @param baudRate 波特率
	 * @return 串口对象，出错时为 null
	 */
	public SerialPort getSerialPort(String devPath, int baudRate) {
		try {
			// The third constructor argument is 0 here and in openSerialPort. Any failure to open
			// the device path is printed and reported as a null return rather than thrown.
			SerialPort sp = new SerialPort(new File(devPath),baudRate, 0);
			return sp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检测串口有效性
	 * @param sp 串口类对象
	 * @param devPath 地址，为空时使用 "/dev"
	 * @param baudRate 波特率，为 -1 时使用 115200
	 * @param state
	 * @return 0 成功 -1 失败
	 */
	public int openSerialPort(SerialPort sp,String devPath,int baudRate,int state){

		// 串口对象为空时尝试新建
		try {
			// Only a null sp leads to an open attempt; a non-null sp returns 0 unchecked. The new
			// SerialPort is closed again at once, so the caller's reference stays
			// unchanged and the call reports success or failure only. A null devPath throws inside
			// the try and yields -1.
			if (sp == null) {
				// 传入参数为空则使用默认设置
				if (devPath.length() == 0 || baudRate == -1) {
					sp = new SerialPort(new File("/dev"), 115200, 0);
				} else {
					sp = new SerialPort(new File(devPath), baudRate, 0);
				}
				// 仅用于检测，打开后即关闭
				sp.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * 关闭串口
	 * @param sp 串口类对象
	 * @param state
	 * @return 0 成功 -1 失败
	 */
	public int closeSerialPort(SerialPort sp,int state){
		// A null port counts as already closed and returns 0; only an exception thrown by close
		// gives -1.
		try {
			if(sp != null)
				sp.close();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	/**
	 * 接口调用
	 * 
	 * @param mSerialPort
	 *            硬件串口
	 * @param baudRate
	 *            波特率
	 * @param commandCode
	 *            命令标识
	 * @param param
	 *            已封装好的map
	 * @return true 调用硬件指令成功 / false 调用硬件指令失败或未知命令
	 */
	public static boolean MethodCalled(SerialPort mSerialPort,int baudRate,int commandCode,Map param )
	{
		// Each case builds one frame as a hex string with spaces, strips the spaces and writes the
		// resulting bytes. Spaces only aid reading and are never sent, so pieces may be joined
		// with or without separators. The return value only says the bytes reached the output
		// stream without an exception; it says nothing about a reply from the device. A null port,
		// or a map entry that is missing when it gets dereferenced, throws inside the case's try
		// and yields false.
		switch (commandCode) {
			// Codes -10 and -1 send nothing: the break leaves the switch and the method ends with
			// true.
			case -10:
			case -1:
			break;
			// Cases with a constant frame send the same bytes on every call and never read param,
			// so param may then be null.
			case 0:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 20 00 01 00 C1 C0 01";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					// Bytes are written one at a time and then flushed, the same write-then-flush
					// path every sending case uses. An exception part way through leaves a partly
					// written frame on the port and returns false.
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 1:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// This frame has the same leading bytes as case 0 and differs only in its last
					// three bytes.
					String cmd = "73 00 01 00 00 00 20 00 01 00 00 00 00";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 2://准备读卡
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// match and bank are each followed by a 00 byte, while pwd is taken exactly as
					// given and must already be hex byte pairs separated by single spaces, because
					// len below counts tokens.
					String match = (String) param.get("match") + " 00";//匹配类型
					String pwd = (String) param.get("pwd");//访问密码
					String bank = (String) param.get("bank") + " 00";//访问类型
					// head and datalen arrive as decimal strings and are sent as one hex byte plus
					// 00. For example, head "5" becomes "5", is padded to "05" and then "05 00",
					// and datalen "12" becomes "c", then "0c 00".
					String head = Integer.toHexString(Integer.parseInt((String) param.get("head")));//读取地址
					if(head.length()<2){
						head = "0" + head;
					}
					head = head + " 00";
					String datalen = Integer.toHexString(Integer.parseInt((String) param.get("datalen")));//读取字数
					if(datalen.length()<2){
						datalen = "0" + datalen;
					}
					datalen = datalen + " 00";
					// data joins the fields with single spaces so its tokens can be counted and
					// passed to getfinaljym; the same fields are appended again after that value.
					String data = match + " " + pwd + " " + bank + " " + head + " " + datalen;
					// len counts the space-separated tokens in data, which equals the byte count
					// only when every token is one byte pair. For example, match "01", a
					// four-token pwd and the other fields give 2+4+2+2+2 = 12 tokens, hex "c",
					// padded to "0c".
					String len = Integer.toHexString(data.split(" ").length);//数据长度
					if(len.length()<2){
						len = "0" + len;
					}
					// There is no separator between the header and len, or between len's 00 and
					// the getfinaljym value. This does no harm because every space is stripped
					// before conversion.
					String cmd = "73 00 01 00 00 00 22 00" + len + " 00" + StringtoHex.getfinaljym(data) +
							match + pwd + bank + head + datalen;
					System.out.println("准备读卡的命令:" + cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 3://准备写卡
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// datalen is parsed first, so a non-numeric value fails here and returns false
					// before anything else is built.
					int a = Integer.parseInt((String) param.get("datalen"));
					String writedatalen = Integer.toHexString(a);
					if(writedatalen.length()<2){
						writedatalen = "0" + writedatalen;
					}
					// writebank holds the decimal head value as one padded hex byte, built like
					// head in case 2; for example, "16" becomes "10" and later "10 00".
					String writebank = Integer.toHexString(Integer.parseInt((String) param.get("head")));
					if(writebank.length()<2){
						writebank = "0" +writebank;
					}
					String match = (String) param.get("match") + " 00";//匹配类型
					String pwd = (String) param.get("pwd");//访问密码
					String bank = (String) param.get("bank") + " 00";//访问类型
					writebank = writebank + " 00";//写入地址
					writedatalen = writedatalen + " 00";//写入字数

					// 长度不一致或无写入数据时，长度、校验和写入数据保持为 null
					String len = null;
					String check = null;
					String writedata = null;
					String inputdata = (String) param.get("writedata");
					// An empty writedata skips the whole block and leaves writedata null, so the
					// check below returns false; a missing writedata entry throws here and also
					// returns false.
					if(inputdata.length() !=  0) {
						int b = inputdata.split(" ").length;
						// writedata must hold exactly two space-separated byte tokens per counted
						// word; for example, datalen "2" requires four tokens such as "11 22 33
						// 44".
						if (b != a * 2) {
							System.out.println("长度不一致");
						} else {
							writedata = (String) param.get("writedata"); //写入数据
							String data = match + " " + pwd + " " + bank + " " + writebank + " " +
									writedatalen + " " + writedata;
							// Here len gets its own trailing 00, so the header below ends with a
							// space and len is appended directly, whereas case 2 puts the 00 in
							// the header string.
							len = Integer.toHexString(data.split(" ").length);
							if(len.length()<2){
								len = "0" + len;
							}
							len = len + " 00";
							check = StringtoHex.getfinaljym(data);
						}
					}
					// Nothing is written on a length mismatch or on empty data; the mismatch is
					// only printed.
					if (writedata == null) {
						return false;
					}
					String cmd = "73 00 01 00 00 00 30 00 " + len + check + match + pwd + bank +
							writebank + writedatalen + writedata;
					System.out.println("准备写卡的命令:" + cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 4://设置天线端口功率
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String anntno = (String) param.get("anntno");//天线端口号
					// An empty atnpower sends nothing yet still returns true through the return
					// after this block. A missing entry is not equal to "", so it goes on to fail
					// in parseInt and returns false.
					if (!"".equals((String) param.get("atnpower"))) {
						// The power is multiplied by 10, padded to four hex digits and sent low
						// byte first. For example, "30" gives 300, hex "12c", padded "012c", sent
						// as "2c 01"; "5" gives 50, "32", "0032", "32 00".
						String anntpower = Integer.toHexString(Integer.parseInt((String) param.get("atnpower")) * 10);//天线功率
						if(anntpower.length()==1){
							anntpower = "000" + anntpower;
						}else if(anntpower.length()==2){
							anntpower ="00" + anntpower;
						}else if(anntpower.length()==3){
							anntpower = "0" + anntpower;
						}
						// 低字节在前
						anntpower = anntpower.substring(2,4) + " " + anntpower.substring(0,2);
						String data = "73 00 01 00 00 00 0A 00 04 00 ";
						// anntno and the power go through getfinaljym as one string and then
						// follow that value in the same order.
						data = data + StringtoHex.getfinaljym(anntno + anntpower) + anntno + anntpower;
						byte[] msg = StringtoHex.toByteArray(data.replace(" ", ""));
						for (int i = 0; i < msg.length; i++) {
							outputStream.write(msg[i]);
						}
						outputStream.flush();
						return true;
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 5://读取天线端口功率
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 0A 00 02 00 ";
					String anntno = (String) param.get("anntno");//天线端口号
					// anntno is the only data and is appended right after its own getfinaljym
					// value.
					cmd = cmd + StringtoHex.getfinaljym(anntno) + anntno;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 6:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// Cases 6 to 9 hand a short hex string to StringtoHex.getconnm and send
					// whatever hex string it returns, so the frame layout for these codes comes
					// from that helper.
					String cmd = StringtoHex.getconnm("09 00 01 00");
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 7:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = StringtoHex.getconnm("09 00 00 00");
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 8:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = StringtoHex.getconnm("0a 00 01 00");
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 9:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = StringtoHex.getconnm("0a 00 00 00");
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 10:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 05 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 11:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String matchtype = (String) param.get("MATCHTYPE");
					String matchoffset = (String) param.get("MATCHOFFSET");
					String epclength = (String) param.get("EPCLENGTH");
					String epcreg = (String) param.get("EPC_REG");
					// The four parts are joined with no separators, so each value must carry its
					// own complete hex; the getfinaljym value is taken over this raw join.
					String data = matchtype + matchoffset + epclength + epcreg;
					String check = StringtoHex.getfinaljym(data);
					// len is the byte count after removing spaces, half the number of hex digits.
					// For example, 20 hex digits give 10, hex "a", padded to "0a"; an odd digit
					// count rounds down.
					String len = Integer.toHexString(data.replace(" ", "").length() / 2);//数据字节数
					if(len.length()==1){
						len = "0" + len;
					}
					String cmd = "73 00 01 00 00 00 21 00 " + len + " 00" + check + data;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 12:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 03 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 13:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 04 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 14:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 06 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 15:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 07 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 16://读取 serialno 参数，不发送任何数据
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// serialno is fetched but is not used in any frame; an empty cmd string is
					// what gets converted, written and flushed, and the case returns true unless
					// that throws.
					String serialno = (String) param.get("serialno");
					String cmd = "";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 17:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 09 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			// Codes 18 and 19 share one body and send the same frame built from anntno.
			case 18:
			case 19:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 0C 00 02 00 ";
					String anntno = (String) param.get("anntno");//天线端口号
					cmd = cmd + StringtoHex.getfinaljym(anntno) + anntno;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 20://设置天线端口盘点时间
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 0C 00 04 00";
					String anntno = (String) param.get("anntno");//天线端口号
					// anntinvtime is parsed as decimal and sent as four hex digits, low byte
					// first. For example, "1000" gives hex "3e8", padded "03e8", sent as "e8 03";
					// a value that is already four hex digits needs no padding.
					String anntinvtime = Integer.toHexString(Integer.parseInt((String) param.get("anntinvtime"),10));//盘点时间
					if(anntinvtime.length()==3){
						anntinvtime = "0" + anntinvtime;
					}else if(anntinvtime.length()==2){
						anntinvtime ="00" + anntinvtime;
					}else if(anntinvtime.length()==1){
						anntinvtime = "000" + anntinvtime;
					}
					// 低字节在前
					anntinvtime = anntinvtime.substring(2,4) + " " + anntinvtime.substring(0,2);
					String data = anntno + anntinvtime;//数据
					// getfinaljym runs over anntno joined with the time bytes, and the same data
					// follows its result.
					cmd = cmd + StringtoHex.getfinaljym(data) + data;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 21://读取天线端口盘点时间
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 0D 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 22://设置盘点模式
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					String invmod = (String)param.get("invmodtype");//盘点模式

					// Only modes 0 and 1 have a frame. Any other number leaves cmd empty, the
					// empty string still goes through the write-and-flush path, and the case
					// returns true; a non-numeric mode throws and returns false.
					switch (Integer.parseInt(invmod)) {
						case 0:
							cmd =  "73 00 01 00 00 00 0D 00 02 00 00 00 00 00";
							break;
						case 1:
							cmd =  "73 00 01 00 00 00 0D 00 02 00 01 90 01 00";
							break;
						default:
							break;
					}
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 23://低功耗模式
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 11 00 02 00 ";
					// The trailing space after 00 is part of both the getfinaljym input and the
					// appended data; it disappears only when the spaces are stripped at the end.
					String lowpowermod = (String) param.get("lowpowermod") + " 00 ";
					cmd = cmd + StringtoHex.getfinaljym(lowpowermod) + lowpowermod;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 24://获取休眠时间
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 12 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 25://休眠配置时间
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 12 00 02 00 ";
					// sleepConfigTime is converted by StringtoHex.strtohexbytime, and that result
					// serves as both the getfinaljym input and the data.
					String sleepConfigTime = StringtoHex.strtohexbytime((String) param.get("sleepConfigTime"));
					cmd = cmd + StringtoHex.getfinaljym(sleepConfigTime) + sleepConfigTime;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 32:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 14 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 33:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					String tagRssifilter = (String) param.get("tagRssifilter");//
					String tagRssilevel ="00 00";//标签阈值
					// Only "0" and "1" give a frame, each with its own fixed filter and level
					// bytes. Any other value leaves cmd empty and still returns true, and a
					// missing entry throws on equals and returns false.
					if(tagRssifilter.equals("0")){
						tagRssifilter = "00";
						tagRssilevel ="00 00";
						cmd = "73 00 01 00 00 00 14 00 02 00 ";
						cmd = cmd + tagRssifilter + " " + tagRssilevel + " " + "00";
					}else if(tagRssifilter.equals("1")){
						tagRssifilter = "01";
						tagRssilevel ="90 01";
						cmd = "73 00 01 00 00 00 14 00 02 00 ";
						cmd = cmd + tagRssifilter + " " + tagRssilevel + " " + "00";
					}
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 34:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 18 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 35://Q 值配置
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 18 00 08 00";
					String qmod = "";
					String qmin = "";
					String qmax = "";
					String qvalue = "";
					// Each value is parsed as decimal, converted to hex and prefixed with a single
					// 0, which gives two hex digits for 0 to 15; for example, "4" becomes "04 00
					// ".
					qmod = "0" + Integer.toHexString(Integer.parseInt((String) param.get("qmod")))  + " 00 ";
					qvalue = "0" +Integer.toHexString(Integer.parseInt((String) param.get("qvalue")))  + " 00 ";
					qmin = "0" + Integer.toHexString(Integer.parseInt((String) param.get("qmin"))) + " 00 ";
					qmax = "0" + Integer.toHexString(Integer.parseInt((String) param.get("qmax")))  + " 00";
					// 发送顺序为 qmax 在 qmin 之前
					cmd = cmd  +  StringtoHex.getfinaljym(qmod + qvalue + qmax + qmin) + qmod + qvalue + qmax + qmin;
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 36:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 50 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

			case 37://设置标签状态
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					// tagstatus "0" and "1" pick one of two complete fixed frames. "0".equals
					// tolerates a missing entry, so a missing or other value leaves cmd empty,
					// sends nothing that adds to the frame and still returns true.
					if("0".equals((String) param.get("tagstatus"))){
						cmd = "73 00 01 00 00 00 50 00 01 00 00 00 00" ;
					}else if("1".equals((String) param.get("tagstatus"))){
						cmd = "73 00 01 00 00 00 50 00 01 00 C1 C0 01" ;
					}
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 38:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 51 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 39://设置标签状态改变配置
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					// Same choice between two fixed frames as case 37, keyed on tagstatuschange,
					// with the same empty result for other or missing values.
					if("0".equals((String) param.get("tagstatuschange"))){
						cmd = "73 00 01 00 00 00 51 00 01 00 00 00 00" ;
					}else if("1".equals((String) param.get("tagstatuschange"))){
						cmd = "73 00 01 00 00 00 51 00 01 00 C1 C0 01" ;
					}
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 40://获取标签 SESSION
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 52 00 00 00 FF FF";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 41://设置标签 SESSION
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					// Session values "0" to "3" each select one complete fixed frame; a missing or
					// other value leaves cmd empty and still returns true.
					if("0".equals((String) param.get("tagsession"))){
						cmd = "73 00 01 00 00 00 52 00 01 00 00 00 00" ;
					}else if("1".equals((String) param.get("tagsession"))){
						cmd = "73 00 01 00 00 00 52 00 01 00 C1 C0 01" ;
					}
					else if("2".equals((String) param.get("tagsession"))){
						cmd = "73 00 01 00 00 00 52 00 01 00 81 C1 02" ;
					}
					else if("3".equals((String) param.get("tagsession"))){
						cmd = "73 00 01 00 00 00 52 00 01 00 40 01 03" ;
					}
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 48:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 00 00 00 00 56 00 00 00 FF FF";
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 49://设置发射时间
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					System.out.println((String) param.get("patxontime"));
					// patxontime goes through strtohexbytime like sleepConfigTime in case 25, and
					// both the input and the finished frame are printed.
					String patxontime = StringtoHex.strtohexbytime((String) param.get("patxontime"));
					cmd = "73 00 01 00 00 00 56 00 02 00 ";
					cmd = cmd + StringtoHex.getfinaljym(patxontime) + patxontime;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 50:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// Spacing is arranged so the joined data reads as byte pairs with single
					// spaces: matchlen ends with " 00 ", and bank, epcaddr and cnt each start with
					// a space, so password must have no leading or trailing space.
					String matchlen = (String) param.get("matchlen") + " 00 ";
					String password = (String) param.get("password");
					String bank = " " + (String) param.get("bank") + " 00";
					// epcaddr and cnt are decimal strings converted to hex and prefixed by a
					// single 0, so values 0 to 15 become one byte; for example, "3" gives " 03
					// 00".
					String epcaddr = " 0" + Integer.toHexString(Integer.parseInt((String) param.get("epcaddr"))) + " 00";
					String cnt = " 0" + Integer.toHexString(Integer.parseInt((String) param.get("cnt"))) + " 00";
					String data = matchlen + password + bank + epcaddr + cnt;
					// len counts tokens of data split on single spaces, so a double space would
					// add an empty token. For example, matchlen's two tokens, a four-token
					// password and three two-token fields give 12, hex "c", sent as "0c".
					String len = Integer.toHexString(data.split(" ").length);
					if(len.length()==1){
						len = "0" + len;
					}
					String cmd = "73 00 01 00 00 00 57 00 " + len + " 00" + StringtoHex.getfinaljym(data) + data;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 51://开始盘点
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 20 00 02 00 ";
					// ctid is given a trailing space and joined with cmatch, both for the
					// getfinaljym input and for the data that follows it.
					String ctid = (String) param.get("ctid") + " ";
					String cmatch = (String) param.get("cmatch");
					cmd = cmd + StringtoHex.getfinaljym(ctid + cmatch) + ctid + cmatch;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 52://停止盘点
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "";
					/**
					 * 停止命令无需数据域
					 */
					cmd = "73 00 01 00 00 00 20 00 01 00 00 00 00";
					// This frame is byte for byte the one case 1 sends.
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 53:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					// Codes 53 to 57 and 64 to 68 each send one fixed frame of a different layout
					// from the other cases, and none reads param.
					String cmd = "eb 02 7d 9c 1b";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 54:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 02 7d 0c 8b";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 55:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c 8b 0a 00";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 56:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c ab 0a 20";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 57:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c cb 0a 40";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 64:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c eb 0a 60";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 65:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c 0b 0a 80";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 66:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c 2b 0a a0";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 67:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c 4b 0a c0";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 68:
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "eb 03 7c 6b 0a e0";
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 69://依次发送 8 条天线命令
				try {
					String[] str = new String[8];
					str[0] = "eb 03 7c 9e 1d 00";
					str[1] = "eb 03 7c 9d 1d 01";
					str[2] = "eb 03 7c a0 1d 02";
					str[3] = "eb 03 7c 9f 1d 03";
					str[4] = "eb 03 7c 9a 1d 04";
					str[5] = "eb 03 7c 99 1d 05";
					str[6] = "eb 03 7c 9c 1d 06";
					str[7] = "eb 03 7c 9b 1d 07";
					// The eight frames go out in array order, and each is flushed and followed by
					// a 10 ms sleep before the next. An interrupt during the sleep or any write
					// failure stops the loop and returns false, possibly after some frames have
					// already been sent.
					for(int i=0;i<8;i++) {
						OutputStream outputStream = mSerialPort.getOutputStream();
						String cmd = str[i];
						System.out.println(cmd);
						byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
						for (int j = 0; j < msg.length; j++) {
							outputStream.write(msg[j]);
						}
						outputStream.flush();
						//停一下再操作
						Thread.sleep(10);
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 70://命令透传
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();

					// cmddata is sent as given; toString() accepts any object, but a missing entry
					// throws and returns false. Uppercasing and removing spaces are the only
					// changes, and no length or getfinaljym value is added.
					String cmddata = param.get("cmddata").toString();
					String cmd = cmddata.toUpperCase().replace(" ", "");
					byte[] msg = StringtoHex.toByteArray(cmd);
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 71://标签锁定
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 23 00";
					String nodata = "";//
					String matchen = (String) param.get("matchen");//匹配设置
					String password= (String) param.get("password");//访问密码
					String bank= (String) param.get("bank");
					String locktype= (String) param.get("locktype");
					// The four fields are joined without separators, so each must already be
					// complete hex. len is the byte count of the joined digits; for example, 24
					// hex digits give 12, hex "c", padded "0c".
					nodata = matchen + password + bank+locktype;//
					String len = Integer.toHexString(nodata.replace(" ", "").length() / 2);//数据字节数
					if(len.length()==1){
						len = "0" + len;
					}
					// getfinaljym runs on the joined fields, which then follow its result in the
					// same order; cases 72, 73 and 80 build their frames the same way with other
					// headers and fields.
					cmd = cmd + len + " 00" + StringtoHex.getfinaljym(nodata) +
							matchen +
							password +
							bank +
							locktype;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 72://标签销毁
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 24 00";
					String nodata = "";//
					String matchen = (String) param.get("matchen");//匹配设置
					String password= (String) param.get("password");//访问密码
					// Only matchen and password make up the data; for example, 16 hex digits in
					// total give len "08".
					nodata = matchen + password;//
					String len = Integer.toHexString(nodata.replace(" ", "").length() / 2);//数据字节数
					if(len.length()==1){
						len = "0" + len;
					}
					cmd = cmd + len + " 00" + StringtoHex.getfinaljym(nodata) +
							matchen +
							password;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 73://标签访问密码修改
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 25 00";
					String nodata = "";//
					String matchen = (String) param.get("matchen");//匹配设置
					String accesspassword= (String) param.get("accesspassword");//访问密码
					String newaccesspassword= (String) param.get("newaccesspassword");//新访问密码
					// The old and new access passwords follow matchen in this order, both in the
					// getfinaljym input and in the sent data.
					nodata = matchen + accesspassword + newaccesspassword;//
					String len = Integer.toHexString(nodata.replace(" ", "").length() / 2);//数据字节数
					if(len.length()==1){
						len = "0" + len;
					}
					cmd = cmd + len + " 00" + StringtoHex.getfinaljym(nodata) +
							matchen +
							accesspassword +
							newaccesspassword;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			case 80://标签销毁密码修改
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String cmd = "73 00 01 00 00 00 26 00";
					String nodata = "";//
					String matchen = (String) param.get("matchen");//匹配设置
					String accesspassword= (String) param.get("accesspassword");//访问密码
					String newkillpassword= (String) param.get("newkillpassword");//新销毁密码
					// Same layout as case 73, with newkillpassword last instead of the new access
					// password.
					nodata = matchen + accesspassword + newkillpassword;//
					String len = Integer.toHexString(nodata.replace(" ", "").length() / 2);//数据字节数
					if(len.length()==1){
						len = "0" + len;
					}
					cmd = cmd + len + " 00" + StringtoHex.getfinaljym(nodata) +
							matchen +
							accesspassword +
							newkillpassword;
					System.out.println(cmd);
					byte[] msg = StringtoHex.toByteArray(cmd.replace(" ", ""));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			/***************** M1 数据部分 **********************/
			case 193:// m1 卡写卡
				try {
					OutputStream outputStream = mSerialPort.getOutputStream();
					String keymod = (String) param.get("keymod");// A密码或B密码
					String password = (String) param.get("password");// 6个字节的A密码或B密码
					String delockodeadress = (String) param.get("sector");// 扇区
					String SECTORn = (String) param.get("block");// 块
					String writedata = (String) param.get("data");// 写M1卡的数据
					// No length is computed here: the header is a constant, and the fields are
					// appended after the getfinaljym value with spaces that are stripped later.
					String cmd1 = "73 00 01 00 00 00 C1 00 19 00";
					String cmd, num = "";
					// The getfinaljym input and the appended fields use the same order: keymod,
					// password, sector, block, then data.
					cmd = StringtoHex.getfinaljym(keymod + " " + password + " " + delockodeadress + " " + SECTORn + " " + writedata)
							+ " " + keymod + " " + password + " " + delockodeadress + " " + SECTORn + " " + writedata;
					num = cmd1 + cmd;
					// The printed form has its spaces removed and is uppercased, while the bytes
					// are converted from the string without uppercasing.
					System.out.println("准备写卡的命令:" + num.replace(" ", "").toUpperCase());
					byte[] msg = StringtoHex.toByteArray((num.replace(" ", "")));
					for (int i = 0; i < msg.length; i++) {
						outputStream.write(msg[i]);
					}
					outputStream.flush();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				case 194:// m1 卡读卡
					try {
						OutputStream outputStream = mSerialPort.getOutputStream();
						String keymod = (String) param.get("keymod");// A密码或B密码
						String password = (String) param.get("password");// 6个字节的A密码或B密码
						String delockodeadress = (String) param.get("sector");// 扇区
						String SECTORn = (String) param.get("block");// 块
						String cmd2 = "73 00 00 00 00 00 C2 00 09 00";
						String cmd, num;
						// Same field order as case 193 without the data field, under a different
						// constant header.
						cmd = StringtoHex.getfinaljym(keymod + " " + password + " " + delockodeadress + " " + SECTORn + " ")
								+ " " + keymod + " " + password + " " + delockodeadress + " " + SECTORn;
						num = cmd2 + cmd;
						System.out.println("准备读卡的命令:" + num.replace(" ", "").toUpperCase());
						byte[] msg = StringtoHex.toByteArray((num.replace(" ", "")));
						for (int i = 0; i < msg.length; i++) {
							outputStream.write(msg[i]);
						}
						outputStream.flush();
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
			// Unknown codes return false without touching the port, including the gaps 26 to 31,
			// 42 to 47, 58 to 63 and 74 to 79.
			default:
				return false;
		}
		// Reached only through the break of codes -10 and -1; every other case returns inside its
		// own branch.
		return true;
	}

	/**
	 * 初始化命令 读取流
	 * @param is 获取响应流
	 * @param i  等待
	 * @return 0 成功 -1 失败
	 */
	public int initReturnBySerialPort(InputStream is, int i) {
		try {
			// interrupt only signals the previous thread, and this method does not wait for it to
			// stop before replacing the field.
			if(mReadThread != null)
				mReadThread.interrupt();
			// The value i is passed straight to the new ReadThread; a failure to construct or
			// start the thread is printed and returns -1.
			mReadThread = new ReadThread(is,i);
			mReadThread.start();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}


}
